/*
 * Opens the selected application's web URL through CloudUiPlugin, and enables the command only
 * while that application's status is "RUNNING". Both methods resolve the application with
 * RedeployApplicationActionHandler.findApplication, so a selected Application or a deployed
 * IServerModule both work.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.ui.CloudUiPlugin;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.expressions.IEvaluationContext;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.ISources;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenApplicationUrlActionHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			StructuredSelection ts = (StructuredSelection)selection;
			// Returns null when the selection is neither an Application nor a server module whose
			// service knows an application for its project.
			Application app = RedeployApplicationActionHandler.findApplication(ts);
			if( app != null ) {
				try {
					// A null web URL is skipped silently, so nothing opens.
					if( app.getWebURL() != null ) {
						CloudUiPlugin.openURL(app.getWebURL());
					}
				} catch( Exception e ) {
					// Failures are printed only; the command still completes normally.
					e.printStackTrace();
				}
			}
		}
		return null;
	}
	
	@Override
	public void setEnabled(Object evaluationContext) {
		super.setEnabled(evaluationContext);
		IEvaluationContext context = (IEvaluationContext) evaluationContext;
		Object selection = context.getVariable(ISources.ACTIVE_CURRENT_SELECTION_NAME);
		if( selection instanceof IStructuredSelection ) {
			StructuredSelection ts = (StructuredSelection)selection;
			Application app = RedeployApplicationActionHandler.findApplication(ts);
			// When no application resolves, setBaseEnabled is not called and the previous enabled
			// state stays.
			if( app != null ) {
				// Only the exact status string "RUNNING" enables the command; any other status,
				// including null, disables it.
				boolean isRunning = "RUNNING".equals(app.getStatus());
				setBaseEnabled(isRunning);
			}
		}
	}
}
