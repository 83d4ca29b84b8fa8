package org.eclipse.sapphire;

import java.lang.reflect.ParameterizedType;

/**
 * Stand-in for Sapphire's listener that hears only the events of the type its subclass names.
 */
public abstract class FilteredListener<E extends Event> extends Listener {

	@Override
	@SuppressWarnings("unchecked")
	public final void handle(Event event) {
		Class<?> type = (Class<?>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
		if (type.isInstance(event))
			handleTypedEvent((E) event);
	}

	protected abstract void handleTypedEvent(E event);
}
