/*
 * Applies changes, either directly or through a validating variant returning a boolean.
 */
package de.zalronix.validation.actions;

public interface ValidationActionHandler {
    void apply();

    boolean validateAndApply();
}
