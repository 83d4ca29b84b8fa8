/*
 * Redeploys a project to its APaaS server and resolves the Application behind a selection for
 * other handlers. execute handles only a server-module selection whose server maps to an APaaS
 * service. If that service knows the project's application, execute marks the application
 * "Updating Application" and refreshes the views. It then calls updateApplication in both cases.
 * updateApplication forces a full publish of the module through the server's
 * OracleApaasServerBehaviour and refreshes the views afterwards. findApplication is
 * package-private and is shared with OpenApplicationUrlActionHandler.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudPlugin;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServerBehaviour;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.cloud.ui.profile.CloudProfileView;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;
import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;
import org.eclipse.wst.server.ui.IServerModule;

public class RedeployApplicationActionHandler extends AbstractHandler {

	@SuppressWarnings("restriction")
	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			StructuredSelection ts = (StructuredSelection)selection;
			Application app = null;
			if( ts.getFirstElement() instanceof IServerModule ) {
				IServerModule sm = (IServerModule)ts.getFirstElement();
				// The first entry of the module path gives the project that identifies the
				// application.
				IProject proj  = sm.getModule()[0].getProject();
				ApaasServiceDesc appSvc = OracleApaasServerBehaviour.findApaasService(sm.getServer());
				// When the server maps to no APaaS service, nothing is published.
				if( appSvc != null ) {
					app = appSvc.getApplicationsFecther().findApplication(proj);
					if( app != null ) {
						app.setCurrentOngoingActivity("Updating Application");
						// Refreshes the views before publishing, so the "Updating Application"
						// activity shows while publishing runs.
						CloudProfileView.updateViews(ts.getFirstElement());
						updateApplication(sm);
					} else {
						updateApplication(sm);
					}
				}
			}
		}
		return null;
	}
	
	public static void updateApplication(IServerModule sm) {
		Server server = (Server)sm.getServer();
		try {
			List<IModule[]> modules = new ArrayList<IModule[]>();
			// PUBLISH_STATE_FULL makes the next publish of this module a full publish rather than
			// an incremental one.
			server.setModulePublishState(sm.getModule(), IServer.PUBLISH_STATE_FULL);
			modules.add(sm.getModule());
			OracleApaasServerBehaviour serverBehavior = server.getAdapter(OracleApaasServerBehaviour.class);
			// Publishes a one-element list holding only this module path, synchronously on the
			// calling thread.
			serverBehavior.publishModule(modules);
		} catch( Exception e ) {
			// Errors are logged rather than rethrown, so callers never see a publish failure.
			CloudPlugin.logError("Error updating application.", e);
		} finally {
			// Views are refreshed whether the publish succeeded or failed.
			CloudProfileView.updateViews(sm);
		}
	}
	
	static Application findApplication(StructuredSelection ts) {
		Application app = null;
		// This is for when the selected element is the app from the Applications node under the service
		if( ts.getFirstElement() instanceof Application ) {
			app = (Application)ts.getFirstElement();
		// This is for the case when the selected element is the app deployed to the server in the view
		} else if( ts.getFirstElement() instanceof IServerModule ) {
			IServerModule module = (IServerModule)ts.getFirstElement();
			ApaasServiceDesc appSvc = OracleApaasServerBehaviour.findApaasService(module.getServer());
			if( appSvc != null ) {
				IProject proj  = module.getModule()[0].getProject();
				app = appSvc.getApplicationsFecther().findApplication(proj);
			}
		}
		// Null for any other selection, or when no service or application matches.
		return app;
	}
}
