/*
 * Sets the contract the other view interfaces here extend: a Swing component, its model and
 * controller, and update and rebuild hooks.
 */
package de.zalronix.validation.view;

import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.model.ValidationComponentModel;

public interface ValidationComponentView {
	public javax.swing.JComponent getComponent();

	public abstract void update();

	public abstract ValidationComponentModel getModel();

	public abstract ValidationController getController();
	
	public abstract void rebuild();

}
