package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's listener of events.
 */
public abstract class Listener {

	public abstract void handle(Event event);
}
