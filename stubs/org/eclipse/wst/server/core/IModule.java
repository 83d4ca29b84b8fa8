package org.eclipse.wst.server.core;

import org.eclipse.core.resources.IProject;

/**
 * Stand-in for the WTP server framework's module: a project that is deployed to a server.
 */
public interface IModule {

	IProject getProject();
}
