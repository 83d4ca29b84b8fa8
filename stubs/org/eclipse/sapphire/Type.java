package org.eclipse.sapphire;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Sapphire's annotation of a property's type.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Type {

	Class<?> base();
}
