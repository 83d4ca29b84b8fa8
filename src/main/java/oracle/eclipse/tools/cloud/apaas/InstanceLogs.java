package oracle.eclipse.tools.cloud.apaas;

import java.util.ArrayList;
import java.util.List;

import oracle.eclipse.tools.weblogic.fetch.RemoteData;

import org.eclipse.core.runtime.IProgressMonitor;

/**
 * The logs of an instance, fetched from the service by its fetcher.
 */
public class InstanceLogs {

	private final Instance instance;
	public final Fetcher fetcher = new Fetcher();

	public InstanceLogs(Instance instance) {
		this.instance = instance;
	}

	public Instance getInstance() {
		return instance;
	}

	/**
	 * The logs last fetched, none before the first fetch.
	 */
	public List<Log> getLogs() {
		return fetcher.available() ? fetcher.content() : new ArrayList<Log>();
	}

	/**
	 * Lists the instance's logs on the service.
	 */
	public class Fetcher extends RemoteData<List<Log>> {

		public InstanceLogs getInstanceLogs() {
			return InstanceLogs.this;
		}

		@Override
		protected List<Log> compute(IProgressMonitor monitor) throws Exception {
			return new ApaasServiceClient(instance.getApplication().getParent().connection())
					.getLogs(instance);
		}
	}
}
