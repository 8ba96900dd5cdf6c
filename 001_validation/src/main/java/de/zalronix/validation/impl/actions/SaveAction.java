/*
 * Calls done on the controller's ValidationCallback when fired, after printing a trace line;
 * nothing else happens when the controller has no callback.
 */
package de.zalronix.validation.impl.actions;

import de.zalronix.validation.actions.ValidationCallback;

import java.awt.event.ActionEvent;

public class SaveAction extends AbstractValidationAction
{
	private static final long serialVersionUID = -5235833047136577521L;

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent e)
	 */
	public void actionPerformed(ActionEvent e)
	{
		System.out.println("SaveAction.actionPerformed()");
		ValidationCallback validationCallback = controller.getValidationCallback();
		if (validationCallback != null)
		{
			validationCallback.done();
		}
	}

}
