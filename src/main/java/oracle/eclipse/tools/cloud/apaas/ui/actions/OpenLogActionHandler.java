/*
 * Opens a log file for the selected Log in a background job. execute casts the first selected
 * element to Log and passes it to openLog, which can also be called directly. The job finds the
 * cloud connection by going from the log's instance to its application and then to the
 * application's parent service. It then calls ApaasServiceClient.openApaasLogFile with the log
 * name, the log URL, true and the job's monitor.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceClient;
import oracle.eclipse.tools.cloud.apaas.Instance;
import oracle.eclipse.tools.cloud.apaas.Log;
import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;

import org.eclipse.core.commands.AbstractHandler;
import org.eclipse.core.commands.ExecutionEvent;
import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.handlers.HandlerUtil;

public class OpenLogActionHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			StructuredSelection ts = (StructuredSelection)selection;
			Log log = (Log)ts.getFirstElement();
			if( log != null ) {
				openLog(log);
			}
		}
		return null;
	}
	
	public static void openLog( final Log log ) {
		Job job = new Job("Opening log file") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// Declares 1000 units of work for the monitor that openApaasLogFile receives.
				monitor.beginTask("Opening log file", 1000);
				// The URL is read before the try block, so only the later steps turn failures into
				// an error status.
				String url = log.getLogURL();
				try {
					Instance inst = log.getInstance();
					ApaasServiceDesc appSvc = inst.getApplication().getParent();
					CloudConnection conn = appSvc.connection();
					ApaasServiceClient.openApaasLogFile(conn, log.getLogName(), url, true, monitor);
				} catch( Exception e ) {
					// Any exception becomes an ERROR status attached to this class, and the job
					// framework reports it.
					return new Status(IStatus.ERROR, OpenLogActionHandler.class, "Failed to open log file.", e);
				}
				return Status.OK_STATUS;
			}
			
		};
		// Marks the job as user-initiated so its progress is visible.
		job.setUser(true);
		job.schedule();
	}
}
