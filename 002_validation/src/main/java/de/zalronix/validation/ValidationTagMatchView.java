/*
 * Extends the tag-match view contract with access to a validation action handler, a callback hook,
 * and setting initial focus.
 */
package de.zalronix.validation;

import de.zalronix.contex.impl.documentviewer.tagmatch.interfaces.ITagMatchView;
import de.zalronix.validation.actions.ValidationActionHandler;
import de.zalronix.validation.actions.ValidationCallback;

public interface ValidationTagMatchView extends ITagMatchView {
    ValidationActionHandler getValidationActionHandler();

    void setValidationCallback(ValidationCallback validationCallback);

    void setDefaultFocus();
}
