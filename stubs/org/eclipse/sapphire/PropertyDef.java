package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's property definition: a named property of an element type.
 */
public abstract class PropertyDef {

	private final String name;

	protected PropertyDef(ElementType type, String name) {
		this.name = name;
	}

	public String name() {
		return name;
	}
}
