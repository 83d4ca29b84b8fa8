package oracle.eclipse.tools.cloud.profile;

import oracle.eclipse.tools.cloud.CloudConnection;
import oracle.eclipse.tools.cloud.apaas.ApplicationsFetcher;

import org.eclipse.wst.server.core.IServer;

/**
 * An APaaS service as a server stands for it: its connection and the applications it holds.
 */
public class ApaasServiceDesc {

	private final IServer server;
	private final CloudConnection connection;
	private final ApplicationsFetcher applicationsFetcher = new ApplicationsFetcher(this);

	public ApaasServiceDesc(IServer server, CloudConnection connection) {
		this.server = server;
		this.connection = connection;
	}

	public CloudConnection connection() {
		return connection;
	}

	public IServer server() {
		return server;
	}

	public ApplicationsFetcher getApplicationsFecther() {
		return applicationsFetcher;
	}
}
