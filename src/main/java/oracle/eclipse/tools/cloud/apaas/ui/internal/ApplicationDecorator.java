/*
 * Adds a status suffix to application labels. An element is resolved to an Application either
 * directly or, for a server module on an Oracle application server, by asking the server behaviour
 * for the status of the module's first project. The suffix then shows an ongoing activity, or the
 * status when it is not RUNNING.
 */
package oracle.eclipse.tools.cloud.apaas.ui.internal;

import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServer;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServerBehaviour;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.viewers.IDecoration;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ILightweightLabelDecorator;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.ui.IServerModule;

public class ApplicationDecorator implements ILightweightLabelDecorator {

  @Override
  public void addListener(ILabelProviderListener listener) {

  }

  @Override
  public void dispose() {


  }

  @Override
  public boolean isLabelProperty(Object element, String property) {

    // Every property change is reported as affecting the label, so viewers redecorate on each
    // update.
    return true;
  }

  @Override
  public void removeListener(ILabelProviderListener listener) {


  }

  @Override
  public void decorate(Object element, IDecoration decoration) {

    Application app = null;

    if (element instanceof Application)
      app = (Application) element;
    else if (element instanceof IServerModule) {
      IServerModule module = (IServerModule) element;
      // A module with no modules, no server, or a server that is not an Oracle application server
      // leaves app null and gets no suffix.
      if (module.getModule().length > 0) {
        IProject p = module.getModule()[0].getProject();
        IServer server = module.getServer();
        if (server != null) {
          OracleApaasServer apaasServer = server.getAdapter(OracleApaasServer.class);
          if (apaasServer != null) {
            OracleApaasServerBehaviour behavior = server.getAdapter(OracleApaasServerBehaviour.class);
            // The status is looked up each time the label is decorated, keyed by the project of
            // the first module.
            app = behavior.getApplicationStatus(p, new NullProgressMonitor());
          }
        }
      }
    }

    if (app != null) {
      String ongoingActivity = app.getCurrentOngoingActivity();
      // An ongoing activity takes precedence: activity "Stopping" shows as " [Stopping...]", while
      // an idle application shows " [STOPPED]" for status STOPPED and nothing when RUNNING.
      if (ongoingActivity != null && ongoingActivity.length() > 0)
        decoration.addSuffix(" [" + ongoingActivity + "...]");
      else {
        if (!app.getStatus().equals("RUNNING"))
          decoration.addSuffix(" [" + app.getStatus() + "]");
      }
    }
  }

}
