package org.eclipse.sapphire;

/**
 * Stand-in for Sapphire's value: the text of a value property and its content converted to the
 * property's type.
 */
public final class Value<T> {

	private final String text;
	private final Class<?> type;

	Value(String text, Class<?> type) {
		this.text = text;
		this.type = type;
	}

	public String text() {
		return text;
	}

	@SuppressWarnings("unchecked")
	public T content() {
		if (text == null || type == String.class)
			return (T) text;
		try {
			return (T) type.getMethod("valueOf", String.class).invoke(null, text);
		} catch (Exception e) {
			return null;
		}
	}
}
