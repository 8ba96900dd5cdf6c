/*
 * Forwards its action code to perform on the controller's ValidationCallback when fired. The code
 * comes from the constructor or from setActionCode, and nothing happens when no callback is set.
 */
package de.zalronix.validation.impl.actions;

import de.zalronix.validation.actions.ValidationCallback;

import java.awt.event.ActionEvent;

public class GenericValidationAction extends AbstractValidationAction
{
	private static final long serialVersionUID = 1L;

	/**
	 * Passed unchanged to perform; it stays null when the no-argument constructor is used and
	 * setActionCode is never called.
	 */
	private String actionCode;

	public GenericValidationAction()
	{
		super();
	}

	/**
	 * @param actionCode
	 */
	public GenericValidationAction(String actionCode)
	{
		super();
		this.actionCode = actionCode;
	}

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		ValidationCallback validationCallback = controller.getValidationCallback();
		if (validationCallback != null)
		{
			validationCallback.perform(actionCode);
		}
	}

	/**
	 * Setter for field 'actionCode'.
	 * 
	 * @param actionCode The actionCode to set.
	 */
	public void setActionCode(String actionCode)
	{
		this.actionCode = actionCode;
	}

}
