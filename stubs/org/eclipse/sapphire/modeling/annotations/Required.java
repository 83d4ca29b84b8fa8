package org.eclipse.sapphire.modeling.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Stand-in for Sapphire's annotation of a required property.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Required {
}
