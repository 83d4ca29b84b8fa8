package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's model element. Elements are interfaces whose instances ElementType
 * makes.
 */
public interface Element {

	Resource resource();

	void dispose();
}
