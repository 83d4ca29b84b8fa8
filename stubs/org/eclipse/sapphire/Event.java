package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's event, which listeners hear.
 */
public abstract class Event {
}
