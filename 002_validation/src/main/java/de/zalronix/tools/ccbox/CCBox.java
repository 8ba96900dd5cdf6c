package de.zalronix.tools.ccbox;

import javax.swing.JComboBox;

/**
 * A combo box for the items of a {@link CCBoxModel}. It extends the raw
 * JComboBox so that a model of a subtype of T can be set.
 *
 * @param <T> the item type
 */
@SuppressWarnings("rawtypes")
public class CCBox<T> extends JComboBox {

	private static final long serialVersionUID = 1L;

	/**
	 * Starts with an empty default model until setModel is called.
	 */
	public CCBox() {
		super();
	}
}
