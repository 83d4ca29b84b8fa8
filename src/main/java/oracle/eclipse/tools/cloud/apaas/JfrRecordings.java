package oracle.eclipse.tools.cloud.apaas;

import java.util.List;

import oracle.eclipse.tools.weblogic.fetch.RemoteData;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The JFR recordings of an instance, fetched from the service by its fetcher.
 */
public class JfrRecordings {

	private final Instance instance;
	public final Fetcher fetcher = new Fetcher();

	public JfrRecordings(Instance instance) {
		this.instance = instance;
	}

	public Instance getInstance() {
		return instance;
	}

	/**
	 * Lists the instance's recordings on the service.
	 */
	public class Fetcher extends RemoteData<List<Recording>> {

		public JfrRecordings getJfrRecordings() {
			return JfrRecordings.this;
		}

		@Override
		protected List<Recording> compute(IProgressMonitor monitor) throws Exception {
			return new ApaasServiceClient(instance.getApplication().getParent().connection())
					.getRecordings(instance);
		}
	}
}
