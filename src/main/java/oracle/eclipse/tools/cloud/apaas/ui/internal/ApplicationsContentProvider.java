/*
 * Supplies the tree under an Oracle application server: applications, their instances, and
 * per-instance Logs and Recordings folders holding fetched logs and JFR recordings. Remote lists
 * come from RemoteData fetchers; when a fetcher has no content yet, a placeholder node is
 * returned, a fetch is started, and a listener refreshes the matching parent node on the UI thread
 * once content arrives. getChildren delegates to getElements, so one dispatch serves both roots
 * and children.
 */
package oracle.eclipse.tools.cloud.apaas.ui.internal;

import java.util.List;

import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.ApplicationsFetcher;
import oracle.eclipse.tools.cloud.apaas.Deployment;
import oracle.eclipse.tools.cloud.apaas.Instance;
import oracle.eclipse.tools.cloud.apaas.InstanceLogs;
import oracle.eclipse.tools.cloud.apaas.JfrRecordings;
import oracle.eclipse.tools.cloud.apaas.server.OracleApaasServerBehaviour;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.weblogic.fetch.FetchingRemoteDataNode;
import oracle.eclipse.tools.weblogic.fetch.RemoteData;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.sapphire.FilteredListener;
import org.eclipse.sapphire.Listener;
import org.eclipse.ui.navigator.CommonViewer;
import org.eclipse.wst.common.componentcore.internal.util.FacetedProjectUtilities;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.ui.internal.view.servers.ModuleServer;

@SuppressWarnings("restriction")
public class ApplicationsContentProvider implements ITreeContentProvider {

  /**
   * Set by inputChanged; the fetch listeners refresh through it, so inputChanged must have run
   * before any fetch event arrives.
   */
  private CommonViewer viewer = null;

  public ApplicationsContentProvider() {

  }

  @Override
  public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
    this.viewer = (CommonViewer) viewer;
  }

  @Override
  public void dispose() {

  }

  /**
   * Created lazily, one per fetcher kind, and reused so repeated expansions attach the same
   * listener instance.
   */
  private Listener applicationFectherListener = null;
  private Listener logFectherListener = null;
  private Listener jfrFectherListener = null;

  /**
   * We initialize listener the first time it is invoked. For any subsequent usages, we won't need to initialize.
   */
  private FilteredListener<RemoteData.ContentEvent> initFetcherListener() {
    /**
     * Refreshing will happen on UI thread - don't use blocking calls which will cause deadlock.
     */
    FilteredListener<RemoteData.ContentEvent> fectherListener = new FilteredListener<RemoteData.ContentEvent>() {
      /**
       * Override with a type-specific event.
       * 
       * @param event
       */
      @Override
      protected void handleTypedEvent(RemoteData.ContentEvent event) {

        /**
         * Once fetcher is complete, we need to update the viewer.
         */
        if (viewer.getControl().isDisposed())
          return;

        final RemoteData fetcher = event.data();

        // Events from fetchers that still have no content are ignored; only completed fetches
        // trigger a refresh.
        if (!fetcher.available())
          return;

        // Parent element that needs refresh
        final Object[] parent = new Object[1];
        // Maps the fetcher to the node it populates: the server for applications, the logs or
        // recordings folder otherwise. Any other fetcher type leaves parent[0] null.
        if (fetcher instanceof ApplicationsFetcher)
          parent[0] = ((ApplicationsFetcher) fetcher).getApaasServiceDesc().server();
        else if (fetcher instanceof InstanceLogs.Fetcher)
          parent[0] = ((InstanceLogs.Fetcher) fetcher).getInstanceLogs();
        else if (fetcher instanceof JfrRecordings.Fetcher)
          parent[0] = ((JfrRecordings.Fetcher) fetcher).getJfrRecordings();

        // asyncExec posts the refresh to the display thread without waiting, so the thread
        // delivering the event is never blocked.
        viewer.getControl().getDisplay().asyncExec(new Runnable() {
          public void run() {
            viewer.refresh(parent[0]);
          }
        });
      }
    };
    return fectherListener;
  }

  @Override
  public Object[] getElements(Object inputElement) {
    if (inputElement instanceof IServer) {
      IServer server = (IServer) inputElement;
      ApaasServiceDesc appSvc = OracleApaasServerBehaviour.findApaasService(server);
      if (appSvc != null) {
        RemoteData<List<Application>> fetcher = appSvc.getApplicationsFecther();
        // Cached content is returned directly; otherwise the listener is attached, a fetch is
        // started and the placeholder node is shown until the refresh replaces it.
        if (fetcher.available())
          return fetcher.content().toArray();
        if (applicationFectherListener == null)
          applicationFectherListener = initFetcherListener();
        fetcher.attach(applicationFectherListener);
        fetcher.fetch(true, null);
        return new Object[] { FetchingRemoteDataNode.INSTANCE };
      }
    } else if (inputElement instanceof Application) {
      Application app = (Application) inputElement;
      return app.getInstances().toArray();
    } else if (inputElement instanceof Instance) {
      Instance inst = (Instance) inputElement;
      Application app = inst.getApplication();
      Deployment deploy = app.getLastestDeployment();

      // Recordings are only shown for Java Applications
      if (deploy != null) {
        String env = deploy.getEnvironment();
        if ("java".equalsIgnoreCase(env)) {
          // Java deployments get both a Logs and a Recordings folder; new folder objects are built
          // on every call.
          return new Object[] { new InstanceLogs(inst), new JfrRecordings(inst) };
        }
      }

      // Non-Java deployments, or no deployment at all, get only the Logs folder.
      return new Object[] { new InstanceLogs(inst) };

    }

    else if (inputElement instanceof InstanceLogs)
      return fectchLogs((InstanceLogs) inputElement);
    else if (inputElement instanceof JfrRecordings)
      return fectchRecording((JfrRecordings) inputElement);
    else if (inputElement instanceof ModuleServer) {
      ModuleServer module = (ModuleServer) inputElement;

      IServer server = module.getServer();
      ApaasServiceDesc appSvc = OracleApaasServerBehaviour.findApaasService(server);
      if (appSvc != null) {
        // A module server resolves to its deployed application by the first module's project, then
        // reuses the Application branch to list instances.
        IProject proj = module.getModule()[0].getProject();
        Application app = appSvc.getApplicationsFecther().findApplication(proj);
        if (app != null)
          return getElements(app);
      }
    }
    // Unrecognised elements, a server without an application service, or a project with no
    // matching application yield null.
    return null;
  }

  private Object[] fectchRecording(JfrRecordings jfr) {
    // Same cache-or-fetch pattern as for applications, here ending with a refresh of the
    // recordings folder; fectchLogs does the same for the logs folder.
    if (jfr.fetcher.available()) {
      return jfr.fetcher.content().toArray();
    }

    if (jfrFectherListener == null)
      jfrFectherListener = initFetcherListener();

    jfr.fetcher.attach(jfrFectherListener);
    jfr.fetcher.fetch(true, null);
    return new Object[] { FetchingRemoteDataNode.INSTANCE };
  }

  private Object[] fectchLogs(InstanceLogs logs) {
    if (logs.fetcher.available()) {
      return logs.fetcher.content().toArray();
    }

    if (logFectherListener == null)
      logFectherListener = initFetcherListener();

    logs.fetcher.attach(logFectherListener);
    logs.fetcher.fetch(true, null);
    return new Object[] { FetchingRemoteDataNode.INSTANCE };

  }

  @Override
  public Object[] getChildren(Object parentElement) {
    return getElements(parentElement);
  }

  @Override
  public Object getParent(Object element) {

    // Reverses getElements: instances map to their application, folders to their instance,
    // applications to their service's server, and a service to its connection.
    if (element instanceof ApaasServiceDesc) {
      ApaasServiceDesc appSvc = (ApaasServiceDesc) element;
      return appSvc.connection();
    } else if (element instanceof Instance)
      return ((Instance) element).getApplication();
    else if (element instanceof InstanceLogs)
      return ((InstanceLogs) element).getInstance();
    else if (element instanceof JfrRecordings)
      return ((JfrRecordings) element).getInstance();
    else if (element instanceof Application) {
      Application app = (Application) element;
      return app.getParent().server();
    }
    return null;
  }

  @Override
  public boolean hasChildren(Object element) {

    // Service, application, instance and folder nodes always report children, even before anything
    // is fetched, so they stay expandable.
    if (element instanceof ApaasServiceDesc)
      return true;
    else if (element instanceof Application)
      return true;
    else if (element instanceof Instance)
      return true;
    else if (element instanceof JfrRecordings)
      return true;
    else if (element instanceof InstanceLogs)
      return true;
    else if (element instanceof ModuleServer) {
      ModuleServer ms = (ModuleServer) element;
      IProject p = ms.getModule()[0].getProject();
      // A module server is expandable only when its first module's project has one of these three
      // project types.
      boolean isNodeProj = FacetedProjectUtilities.isProjectOfType(p, "oracle.cloud.apaas.node.js");
      boolean isApaasProj = FacetedProjectUtilities.isProjectOfType(p, "oracle.cloud.apaas");
      boolean isApaasWebProj = FacetedProjectUtilities.isProjectOfType(p, "oracle.cloud.apaas.web");
      if (isNodeProj || isApaasProj || isApaasWebProj)
        return true;
    }
    return false;
  }
}
