package org.eclipse.wst.server.ui;

import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;

/**
 * Stand-in for the WTP Servers view's node of a module on a server.
 */
public interface IServerModule {

	IServer getServer();

	IModule[] getModule();
}
