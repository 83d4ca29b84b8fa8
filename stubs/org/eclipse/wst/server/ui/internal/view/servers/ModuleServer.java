package org.eclipse.wst.server.ui.internal.view.servers;

import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.ui.IServerModule;

/**
 * Stand-in for the WTP Servers view's tree node of a module path on a server.
 */
public class ModuleServer implements IServerModule {

	public IServer server;
	public IModule[] module;

	public ModuleServer(IServer server, IModule[] module) {
		this.server = server;
		this.module = module;
	}

	public IServer getServer() {
		return server;
	}

	public IModule[] getModule() {
		return module;
	}
}
