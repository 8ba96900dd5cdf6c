/*
 * Runtime type annotation wrapping an array of ValidationResource entries, so one class can
 * declare several resources.
 */
package de.zalronix.validation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ValidationResources {
    ValidationResource[] value();
}
