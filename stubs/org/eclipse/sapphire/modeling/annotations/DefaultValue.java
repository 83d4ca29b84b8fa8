package org.eclipse.sapphire.modeling.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Sapphire's annotation of a value property's default text.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface DefaultValue {

	String text();
}
