package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's transient: the object held by a transient property.
 */
public final class Transient<T> {

	private final T content;

	Transient(T content) {
		this.content = content;
	}

	public T content() {
		return content;
	}
}
