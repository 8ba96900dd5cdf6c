package de.zalronix.tools.ccbox;

import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/**
 * A combo box model over a fixed list of items. A strict model accepts only
 * its own items (or null, no selection) as the selected item; anything else
 * leaves the selection unchanged.
 *
 * @param <T> the item type
 */
public class CCBoxModel<T> extends DefaultComboBoxModel<T> {

	private static final long serialVersionUID = 1L;

	private boolean strict;

	public CCBoxModel(List<T> items) {
		// Copies items into a Vector, so later changes to the list do not show.
		super(new Vector<T>(items));
	}

	public void setStrict(boolean strict) {
		this.strict = strict;
	}

	@Override
	public void setSelectedItem(Object item) {
		// null always passes, so even a strict model can clear the selection.
		if (strict && (item != null) && (getIndexOf(item) < 0)) {
			return;
		}
		super.setSelectedItem(item);
	}
}
