/*
 * Asks the APaaS service to generate fresh logs for the selected application instance, opens the
 * newest one and refreshes the instance's log node. execute runs only for an InstanceLogs
 * selection, and all network work runs in a user-visible Job. The job sends the request to the
 * instance URL with "/logs" appended and sorts the returned logs by last-modified time. It opens
 * the last log through openLogFile and finally re-fetches the selected InstanceLogs so the view
 * lists the new entries.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceClient;
import oracle.eclipse.tools.cloud.apaas.Application;
import oracle.eclipse.tools.cloud.apaas.Instance;
import oracle.eclipse.tools.cloud.apaas.InstanceLogs;
import oracle.eclipse.tools.cloud.apaas.Log;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class RequestInstanceLogsActionHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			IStructuredSelection structuredSelection = (IStructuredSelection) selection;
			Object firstSelection = structuredSelection.getFirstElement();
			if( firstSelection instanceof InstanceLogs ) {
				final InstanceLogs instanceLogs = (InstanceLogs)firstSelection;
				final Instance instance = instanceLogs.getInstance();
				final Application app = instance.getParent();
				// The label "<application>.<instance>" appears in the job name and in its monitor
				// task.
				final String name = app.getName() + "." + instance.getName();
				Job requestLogJob = new Job("Requesting instance log for " + name) {

					@Override
					protected IStatus run(IProgressMonitor monitor) {
						monitor.beginTask("Requesting instance log for " + name, 1000);
						ApaasServiceDesc appSvc = app.getParent();
						CloudConnection conn = appSvc.connection();
						ApaasServiceClient client = new ApaasServiceClient(conn);
						// The request goes to the instance's own URL plus "/logs", so the log is
						// generated per instance.
						String url = instance.getInstanceURL() + "/logs";
						InstanceLogs newInstanceLogs = client.generateInstanceLogs(url, monitor);
						if( newInstanceLogs == null ) {
							// A null response fails the job with a RuntimeException, and the log
							// node is not refreshed.
							throw new RuntimeException("Failed to request log for application instance.");
						}
						List<Log> logs = newInstanceLogs.getLogs();
						// An empty list skips opening, but the node is still refreshed below.
						if( logs.size() > 0) {
							// Sorts the returned list in place, oldest first. For example, times
							// 3, 1 and 2 become 1, 2 and 3, so the last element is the newest log.
							Collections.sort(logs, new Comparator<Log>() {
								@Override
								public int compare(Log o1, Log o2) {
									return o1.getLastModifiedTime().compareTo(o2.getLastModifiedTime());
								}
							});
							Log latestLog = logs.get(logs.size() - 1);
							try {
								openLogFile(appSvc, latestLog, monitor);
							} catch( CoreException e ) {
								// If opening fails, its status is returned and the refresh below
								// is skipped.
								return e.getStatus();
							}
						}
						// Re-fetches the selected node so the view shows the newly generated log.
						instanceLogs.fetcher.fetch(false, null);
						return Status.OK_STATUS;
					}
					
				};
				requestLogJob.setUser(true);
				requestLogJob.schedule();
			}
		}
		return null;
	}

	/**
	 * Protected so a subclass can change how the chosen log is opened; it returns the File
	 * produced by openApaasLogFile.
	 */
	protected File openLogFile(final ApaasServiceDesc appSvc, Log latestLog,
			IProgressMonitor monitor) throws CoreException {
		CloudConnection conn = appSvc.connection();
		String name = latestLog.getLogName();
		String url = latestLog.getLogURL();
		return ApaasServiceClient.openApaasLogFile(conn, name, url, true, monitor);
	}
}
