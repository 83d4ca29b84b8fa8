/*
 * Each instance is a java.lang.reflect.Proxy that keeps all its property state in one map. Unlike
 * Sapphire, no events are fired, and every getter call builds a new Value or Transient from that
 * map instead of returning a lasting property object of the element.
 */
package org.eclipse.sapphire;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.sapphire.modeling.annotations.DefaultValue;

/**
 * Stand-in for Sapphire's element type. An instance is a Proxy of the element interface that
 * stores the values, lists and transients of the properties the interface declares, and answers
 * a value's @DefaultValue while it is not set.
 */
public final class ElementType {

	private final Class<?> type;

	public ElementType(Class<?> type) {
		this.type = type;
	}

	public <T extends Element> T instantiate() {
		return instantiate(null);
	}

	@SuppressWarnings("unchecked")
	public <T extends Element> T instantiate(Resource resource) {
		Map<String, Object> values = new HashMap<String, Object>();
		boolean[] disposed = new boolean[1];
		T element = (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (proxy, method, args) -> {
			String name = method.getName();
			switch (name) {
			case "resource":
				return resource;
			case "dispose":
				disposed[0] = true;
				return null;
			case "equals":
				return proxy == args[0];
			case "hashCode":
				return System.identityHashCode(proxy);
			case "toString":
				return type.getSimpleName() + values;
			}
			if (disposed[0])
				throw new IllegalStateException(type.getSimpleName() + " is disposed");
			String property = name.substring(3);
			Field field = property(property);
			if (name.startsWith("set")) {
				Object value = args[0];
				values.put(property, field.getType() == TransientProperty.class || value == null ? value : value.toString());
				return null;
			}
			if (field.getType() == ListProperty.class)
				return values.computeIfAbsent(property, key -> new ElementList<Element>(childType(field)));
			if (field.getType() == TransientProperty.class)
				return new Transient<Object>(values.get(property));
			String text = (String) values.get(property);
			DefaultValue defaultValue = field.getAnnotation(DefaultValue.class);
			if (text == null && defaultValue != null)
				text = defaultValue.text();
			Type valueType = field.getAnnotation(Type.class);
			return new Value<Object>(text, valueType == null ? String.class : valueType.base());
		});
		if (resource != null)
			resource.init(element);
		return element;
	}

	private Field property(String name) throws IllegalAccessException {
		for (Field field : type.getFields()) {
			if (PropertyDef.class.isAssignableFrom(field.getType()) && ((PropertyDef) field.get(null)).name().equals(name))
				return field;
		}
		throw new IllegalArgumentException(type.getSimpleName() + " has no property " + name);
	}

	private static ElementType childType(Field field) {
		try {
			return (ElementType) field.getAnnotation(Type.class).base().getField("TYPE").get(null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}
}
