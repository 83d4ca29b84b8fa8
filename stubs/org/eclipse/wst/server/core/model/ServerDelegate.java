package org.eclipse.wst.server.core.model;

import org.eclipse.wst.server.core.IServer;

/**
 * Stand-in for the WTP server framework's server delegate, the type-specific part of a server.
 */
public abstract class ServerDelegate {

	private IServer server;

	public final void initialize(IServer server) {
		this.server = server;
	}

	public IServer getServer() {
		return server;
	}
}
