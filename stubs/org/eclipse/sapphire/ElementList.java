/*
 * Unlike Sapphire's list, insert here only appends a new element; no events follow and no resource
 * is written.
 */
package org.eclipse.sapphire;

import java.util.ArrayList;

/**
 * Stand-in for Sapphire's list of child elements.
 */
public final class ElementList<T extends Element> extends ArrayList<T> {

	private static final long serialVersionUID = 1L;
	private final ElementType type;

	ElementList(ElementType type) {
		this.type = type;
	}

	public T insert() {
		T element = type.instantiate();
		add(element);
		return element;
	}
}
