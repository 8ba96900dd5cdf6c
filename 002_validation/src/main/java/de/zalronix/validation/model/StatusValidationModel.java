/*
 * Contract for the status line model, which holds a text and a colour and can clear both.
 */
package de.zalronix.validation.model;

import java.awt.Color;

public interface StatusValidationModel extends ValidationComponentModel {

	public void clear();

	public String getText();

	public Color getColor();

	public void setStatusColor(final Color col);

	public void setStatusText(final String text);
		
}
