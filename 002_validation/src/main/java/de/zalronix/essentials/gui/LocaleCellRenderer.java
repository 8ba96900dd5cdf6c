/*
 * List renderer that shows a Locale by its display name in the default display locale and hands
 * every other value to the standard renderer.
 */
package de.zalronix.essentials.gui;

import java.awt.Component;
import java.util.Locale;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/**
 * Shows {@link Locale} items by their display name.
 */
public class LocaleCellRenderer extends DefaultListCellRenderer {

	private static final long serialVersionUID = 1L;

	@Override
	public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
			boolean cellHasFocus) {
		// Values that are not a Locale, null included, pass through unchanged.
		Object shown = (value instanceof Locale) ? ((Locale) value).getDisplayName() : value;
		return super.getListCellRendererComponent(list, shown, index, isSelected, cellHasFocus);
	}
}
