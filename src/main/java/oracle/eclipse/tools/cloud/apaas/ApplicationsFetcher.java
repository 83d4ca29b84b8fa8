package oracle.eclipse.tools.cloud.apaas;

import java.util.List;

import oracle.eclipse.tools.cloud.profile.ApaasServiceDesc;
import oracle.eclipse.tools.weblogic.fetch.RemoteData;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Lists the applications of an APaaS service.
 */
public class ApplicationsFetcher extends RemoteData<List<Application>> {

	private final ApaasServiceDesc apaasServiceDesc;

	public ApplicationsFetcher(ApaasServiceDesc apaasServiceDesc) {
		this.apaasServiceDesc = apaasServiceDesc;
	}

	public ApaasServiceDesc getApaasServiceDesc() {
		return apaasServiceDesc;
	}

	/**
	 * The application that a project is deployed as, which has the project's name; null when the
	 * service has none. The applications are fetched first if they never were.
	 */
	public Application findApplication(IProject project) {
		if (!available())
			fetch(false, null);
		if (available()) {
			for (Application app : content()) {
				if (app.getName().equals(project.getName()))
					return app;
			}
		}
		return null;
	}

	@Override
	protected List<Application> compute(IProgressMonitor monitor) throws Exception {
		return new ApaasServiceClient(apaasServiceDesc.connection()).getApplications(apaasServiceDesc);
	}
}
