package org.eclipse.wst.server.core;

import org.eclipse.core.runtime.IAdaptable;

/**
 * Stand-in for the WTP server framework's server: its id, its attributes, and its delegates
 * through getAdapter.
 */
public interface IServer extends IAdaptable {

	int PUBLISH_STATE_NONE = 1;
	int PUBLISH_STATE_FULL = 3;

	String getId();

	String getAttribute(String attributeName, String defaultValue);
}
