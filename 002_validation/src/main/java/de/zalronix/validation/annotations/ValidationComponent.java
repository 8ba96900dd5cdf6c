/*
 * Type-level annotation kept at runtime, so reflection can read the required name given to a
 * marked class.
 */
package de.zalronix.validation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ValidationComponent {
    String name();
}
