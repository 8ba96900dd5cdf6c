/*
 * Base for the Swing actions of the validation screen. It holds the ValidationController that
 * subclasses call when they fire, and the MessageSource that Spring injects. Both arrive through
 * setters after construction, so each must be set before actionPerformed runs.
 */
package de.zalronix.validation.impl.actions;

import de.zalronix.validation.controller.ValidationController;

import javax.swing.AbstractAction;
import javax.swing.Icon;

import org.springframework.beans.BeansException;
import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;

public abstract class AbstractValidationAction extends AbstractAction implements MessageSourceAware
{
	private static final long serialVersionUID = 9118358590574609969L;

	/**
	 * Subclasses read this in actionPerformed without a null check, so it must be set before the
	 * action fires.
	 */
	protected ValidationController controller;

	/**
	 * Set by the Spring container through setMessageSource, and null until then.
	 */
	protected MessageSource messageSource;

	public AbstractValidationAction()
	{
		super();
	}

	/**
	 * @param name
	 */
	public AbstractValidationAction(String name)
	{
		super(name);
	}

	/**
	 * @param name
	 * @param icon
	 */
	public AbstractValidationAction(String name, Icon icon)
	{
		super(name, icon);
	}

	/**
	 * Getter for field 'controller'.
	 * 
	 * @return Returns the controller.
	 */
	public ValidationController getController()
	{
		return controller;
	}

	/**
	 * Setter for field 'controller'.
	 * 
	 * @param controller The controller to set.
	 */
	public void setController(ValidationController controller)
	{
		this.controller = controller;
	}

	/**
	 * @see org.springframework.context.MessageSourceAware#setMessageSource(org.springframework.context.MessageSource)
	 */
	public void setMessageSource(MessageSource messageSource) throws BeansException
	{
		this.messageSource = messageSource;
	}

}
