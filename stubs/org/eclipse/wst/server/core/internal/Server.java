package org.eclipse.wst.server.core.internal;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.eclipse.wst.server.core.IModule;
import org.eclipse.wst.server.core.IServer;
import org.eclipse.wst.server.core.model.ServerBehaviourDelegate;
import org.eclipse.wst.server.core.model.ServerDelegate;

/**
 * Stand-in for the WTP server framework's server: holds the attributes, the delegate and the
 * behaviour delegate that the server type names, and each module's publish state.
 */
public class Server implements IServer {

	private final String id;
	private final Map<String, String> attributes = new HashMap<String, String>();
	private final Map<List<IModule>, Integer> publishStates = new HashMap<List<IModule>, Integer>();
	private final ServerDelegate delegate;
	private final ServerBehaviourDelegate behaviour;

	/**
	 * Takes both delegates directly and initializes them at once, where the real server loads them
	 * from its server type on first use.
	 */
	public Server(String id, ServerDelegate delegate, ServerBehaviourDelegate behaviour) {
		this.id = id;
		this.delegate = delegate;
		this.behaviour = behaviour;
		delegate.initialize(this);
		behaviour.initialize(this);
	}

	public String getId() {
		return id;
	}

	public String getAttribute(String attributeName, String defaultValue) {
		String value = attributes.get(attributeName);
		return value == null ? defaultValue : value;
	}

	public void setAttribute(String attributeName, String value) {
		attributes.put(attributeName, value);
	}

	public void setModulePublishState(IModule[] module, int state) {
		publishStates.put(Arrays.asList(module), state);
	}

	public int getModulePublishState(IModule[] module) {
		Integer state = publishStates.get(Arrays.asList(module));
		return state == null ? 0 : state;
	}

	public <T> T getAdapter(Class<T> adapter) {
		if (adapter.isInstance(delegate))
			return adapter.cast(delegate);
		if (adapter.isInstance(behaviour))
			return adapter.cast(behaviour);
		return null;
	}
}
