/*
 * Runtime type annotation giving a class a name and resource, plus an optional suffix and editor
 * class that default to an empty string and void.class.
 */
package de.zalronix.validation.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ValidationResource {
    String name();

    String resource();

    String suffix() default "";

    Class editorClass() default void.class;
}
