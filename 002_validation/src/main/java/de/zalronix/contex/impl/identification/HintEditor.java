package de.zalronix.contex.impl.identification;

import de.zalronix.contex.dbo.identification.IdentificationHint;

import javax.swing.JComponent;

/**
 * Edits one hint. The component shows the hint's values; they reach the hint only through
 * commit(). Implementations need a public no-argument constructor (see HintManager).
 */
public interface HintEditor<T extends IdentificationHint>
{
	/**
	 * Binds the editor to the hint; the context may be null.
	 */
	void setHint(T hint, HintEditorContext context);

	/**
	 * Values edited in this component stay out of the hint until commit().
	 */
	JComponent getEditorComponent();

	/**
	 * Writes the edited values into the hint.
	 */
	void commit();
}
