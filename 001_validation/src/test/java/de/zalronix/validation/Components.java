package de.zalronix.validation;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

/** Finds the components of a type in a Swing tree, for the tests. */
public class Components {

	/** The root and its descendants of the type, in tree order. */
	public static <T> List<T> find(Component root, Class<T> type) {
		List<T> found = new ArrayList<T>();
		// The root itself is included. Parents come before their children, and the list is empty
		// when nothing matches.
		if (type.isInstance(root)) {
			found.add(type.cast(root));
		}
		if (root instanceof Container) {
			for (Component c : ((Container) root).getComponents()) {
				found.addAll(find(c, type));
			}
		}
		return found;
	}
}
