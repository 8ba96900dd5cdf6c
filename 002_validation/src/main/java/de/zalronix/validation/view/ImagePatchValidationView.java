/*
 * Narrows the common component view to one bound to an image-patch validation model, readable and
 * replaceable.
 */
package de.zalronix.validation.view;

import de.zalronix.validation.model.ImagePatchValidationModel;

public interface ImagePatchValidationView extends ValidationComponentView {

	public abstract ImagePatchValidationModel getModel();

	public abstract void setModel(ImagePatchValidationModel model);

}
