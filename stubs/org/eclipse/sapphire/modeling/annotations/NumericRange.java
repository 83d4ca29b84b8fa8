package org.eclipse.sapphire.modeling.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Sapphire's annotation of a numeric property's range.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface NumericRange {

	String min();

	String max();
}
