/*
 * Opens the workbench properties dialog on the application status page for the first selected
 * element when that element is a ModuleServer or an Application, and sets the dialog title to
 * "Properties for Application". setEnabled decides availability separately from the
 * current-selection variable: it is enabled only for a TreeSelection whose first element is an
 * IServerModule or an Application. The handler keeps no state between calls.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import oracle.eclipse.tools.cloud.apaas.Application;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.ISources;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.ui.internal.dialogs.PropertyDialog;
import org.eclipse.wst.server.ui.IServerModule;
import org.eclipse.wst.server.ui.internal.view.servers.ModuleServer;

public class ApplicationStatusActionHandler extends AbstractHandler {

	/**
	 * The dialog is opened directly on the page registered under this id, not on the default page.
	 */
	private static final String PAGE_ID = "oracle.eclipse.tools.cloud.apaas.ui.server.properties.applicationStatusPage";

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object firstSelection = structuredSelection.getFirstElement();
			if (firstSelection instanceof ModuleServer) {
				Shell shell = Display.getDefault().getActiveShell();
				Dialog dialog = PropertyDialog.createDialogOn(shell, PAGE_ID,
						firstSelection);
				// Replaces the title the dialog would otherwise derive from the selected element.
				dialog.getShell().setText("Properties for Application");
				dialog.open();
			} else if (firstSelection instanceof Application) {
				Shell shell = Display.getDefault().getActiveShell();
				Dialog dialog = PropertyDialog.createDialogOn(shell,
						PAGE_ID, firstSelection);
					dialog.getShell().setText("Properties for Application");
					dialog.open();
			}
		}
		// Handlers return null here; the result is not used.
		return null;
	}
	
	@Override
	public void setEnabled(Object evaluationContext) {
		// Starts disabled, so any other context, selection type or element leaves the handler off.
		boolean enabled  = false;
		if (evaluationContext instanceof IEvaluationContext) {
			IEvaluationContext context = (IEvaluationContext) evaluationContext;
			Object object = context.getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME);
			// Only a TreeSelection qualifies; a plain structured selection keeps the handler
			// disabled.
			if (object instanceof TreeSelection) {
				TreeSelection ts = (TreeSelection)object;
				if( ts.getFirstElement() instanceof IServerModule || ts.getFirstElement() instanceof Application ) {
					enabled = true;
				}
			} 
		}
		setBaseEnabled(enabled);
	}
}
