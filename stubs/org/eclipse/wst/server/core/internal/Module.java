package org.eclipse.wst.server.core.internal;

import org.eclipse.core.resources.IProject;
import org.eclipse.wst.server.core.IModule;

/**
 * Stand-in for the WTP server framework's module of a project.
 */
public class Module implements IModule {

	private final IProject project;

	public Module(IProject project) {
		this.project = project;
	}

	public IProject getProject() {
		return project;
	}
}
