/*
 * Narrows the common component view to one bound to a form-type validation model, readable and
 * replaceable.
 */
package de.zalronix.validation.view;

import de.zalronix.validation.model.FormtypeValidationModel;

public interface FormtypeValidationView extends ValidationComponentView {

	/**
	 * This getter narrows the base return type, so FormtypeValidationModel must extend
	 * ValidationComponentModel.
	 */
	public abstract FormtypeValidationModel getModel();

	public abstract void setModel(FormtypeValidationModel model);

}
