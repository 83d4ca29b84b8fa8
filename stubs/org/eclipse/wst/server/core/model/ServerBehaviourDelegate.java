package org.eclipse.wst.server.core.model;

import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.internal.Server;

/**
 * Stand-in for the WTP server framework's behaviour delegate, which publishes a server's modules.
 */
public abstract class ServerBehaviourDelegate {

	private Server server;

	public final void initialize(IServer server) {
		this.server = (Server) server;
	}

	public IServer getServer() {
		return server;
	}

	protected void setModulePublishState(IModule[] module, int state) {
		server.setModulePublishState(module, state);
	}
}
