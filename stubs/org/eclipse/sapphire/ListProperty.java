package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's list property definition.
 */
public final class ListProperty extends PropertyDef {

	public ListProperty(ElementType type, String name) {
		super(type, name);
	}
}
