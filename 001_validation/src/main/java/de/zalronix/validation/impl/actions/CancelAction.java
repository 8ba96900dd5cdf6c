/*
 * Calls cancel on the controller's ValidationCallback when fired; when no callback is set, only
 * the trace line is printed.
 */
package de.zalronix.validation.impl.actions;

import de.zalronix.validation.actions.ValidationCallback;

import java.awt.event.ActionEvent;

public class CancelAction extends AbstractValidationAction
{
	private static final long serialVersionUID = 4854316711790717084L;

	public void actionPerformed(ActionEvent e) 
	{
		System.out.println("CancelAction.actionPerformed()");
		ValidationCallback validationCallback = controller.getValidationCallback();
		if (validationCallback != null)
		{
			validationCallback.cancel();
		}
	}
}
