/*
 * Abstract base holding the view, model, callback and context that a validation controller works
 * with, all injected from outside through setters. Nothing is created or checked here, so each
 * field stays null until its setter runs, and subclasses read the fields directly.
 */
package de.zalronix.validation.base;

import de.zalronix.validation.actions.ValidationCallback;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.view.ValidationView;

public abstract class BaseValidationController implements ValidationController {
    protected ValidationView view;
    protected ValidationModel model;
    /**
     * Null until setValidationCallback is called, and subclasses use it without any check made
     * here.
     */
    protected ValidationCallback validationCallback;
    /**
     * Only settable: no getter exists, so subclasses reach the context through this protected
     * field.
     */
    protected ValidationContext validationContext;

    public ValidationView getView() {
        return view;
    }

    public void setView(ValidationView view) {
        this.view = view;
    }

    public ValidationModel getModel() {
        return model;
    }

    public void setModel(ValidationModel model) {
        this.model = model;
    }

    public ValidationCallback getValidationCallback() {
        return validationCallback;
    }

    public void setValidationCallback(ValidationCallback validationCallback) {
        this.validationCallback = validationCallback;
    }

    public void setValidationContext(ValidationContext validationContext) {
        this.validationContext = validationContext;
    }
}
