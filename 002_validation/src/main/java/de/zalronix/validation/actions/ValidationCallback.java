/*
 * Notifies a listener of completion, cancellation, or a string-named action.
 */
package de.zalronix.validation.actions;

public interface ValidationCallback {
    void done();

    void cancel();

    void perform(String actionString);
}
