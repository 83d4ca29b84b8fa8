package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's transient property definition.
 */
public final class TransientProperty extends PropertyDef {

	public TransientProperty(ElementType type, String name) {
		super(type, name);
	}
}
