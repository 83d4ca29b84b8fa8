package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's value property definition.
 */
public final class ValueProperty extends PropertyDef {

	public ValueProperty(ElementType type, String name) {
		super(type, name);
	}
}
