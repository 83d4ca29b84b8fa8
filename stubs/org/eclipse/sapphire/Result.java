package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's result of an operation: a value, or the failure that prevented it.
 */
public final class Result<T> {

	private final T value;
	private final Exception failure;

	Result(T value, Exception failure) {
		this.value = value;
		this.failure = failure;
	}

	public T required() {
		if (failure != null)
			throw new IllegalStateException(failure);
		return value;
	}
}
