package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's resource: where an element is stored.
 */
public abstract class Resource {

	private Element element;

	void init(Element element) {
		this.element = element;
	}

	public Element element() {
		return element;
	}

	public abstract void save() throws ResourceStoreException;
}
