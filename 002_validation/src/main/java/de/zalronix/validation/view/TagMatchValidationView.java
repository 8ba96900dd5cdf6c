/*
 * Adds tag-match navigation (select, previous, next) and a default match to the common component
 * view, bound to the overall validation model.
 */
package de.zalronix.validation.view;

import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.model.ValidationModel;

public interface TagMatchValidationView extends ValidationComponentView {

	public abstract void selectTagMatch(TagMatch tagMatch);

	public abstract void previousTagMatch(TagMatch tagMatch);

	public abstract void nextTagMatch(TagMatch tagMatch);

	/**
	 * This getter narrows the base return type, so ValidationModel must extend
	 * ValidationComponentModel.
	 */
	public abstract ValidationModel getModel();

	public abstract void setModel(ValidationModel model);
	
	public abstract TagMatch getDefaultTagMatch();

}
