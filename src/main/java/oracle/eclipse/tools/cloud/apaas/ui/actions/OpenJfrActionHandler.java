/*
 * Opens a Java Flight Recorder file for the selected Recording in a background job. execute casts
 * the first selected element to Recording and passes it to openRecording. openRecording finds the
 * cloud connection by going from the recording's instance to its application and then to the
 * application's parent service. It then calls ApaasServiceClient.openRecordingFile with the
 * recording name, the recording URL and the job's progress monitor.
 */
package oracle.eclipse.tools.cloud.apaas.ui.actions;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.apaas.ApaasServiceClient;
import oracle.eclipse.tools.cloud.apaas.Instance;
import oracle.eclipse.tools.cloud.apaas.Recording;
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

public class OpenJfrActionHandler extends AbstractHandler {

	@Override
	public Object execute(ExecutionEvent event) throws ExecutionException {
		ISelection selection = HandlerUtil.getCurrentSelection(event);
		if (selection instanceof IStructuredSelection) {
			StructuredSelection ts = (StructuredSelection)selection;
			Recording rec = (Recording)ts.getFirstElement();
			if( rec != null ) {
				openRecording(rec);
			}
		}
		return null;
	}
	
	/**
	 * Static and public, so callers that already hold a Recording can open it without going
	 * through a command.
	 */
	public static void openRecording( final Recording rec ) {
		Job job = new Job("Opening JFR file") {

			@Override
			protected IStatus run(IProgressMonitor monitor) {
				// Declares 1000 units of work; the monitor is passed on so openRecordingFile can
				// report progress against it.
				monitor.beginTask("Opening JFR file", 1000);
				String url = rec.getRecordingURL();
				try {
					Instance inst = rec.getInstance();
					ApaasServiceDesc appSvc = inst.getApplication().getParent();
					CloudConnection conn = appSvc.connection();
					ApaasServiceClient.openRecordingFile(conn, rec.getRecordingName(), url, monitor);
				} catch( Exception e ) {
					// Any failure along the instance, application, service and connection chain,
					// or in the download, becomes an ERROR status that the job framework reports.
					return new Status(IStatus.ERROR, OpenJfrActionHandler.class, "Failed to open JFR file.", e);
				}
				return Status.OK_STATUS;
			}
			
		};
		// Marks the job as user-initiated so the workbench shows its progress to the user.
		job.setUser(true);
		job.schedule();
	}
}
