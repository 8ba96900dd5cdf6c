/*
 * Narrows the common component view to one bound to a thumbnail validation model, readable and
 * replaceable.
 */
package de.zalronix.validation.view;

import de.zalronix.validation.model.ThumbnailValidationModel;

public interface ThumbnailValidationView extends ValidationComponentView {

	public abstract ThumbnailValidationModel getModel();

	public abstract void setModel(ThumbnailValidationModel model);

}
