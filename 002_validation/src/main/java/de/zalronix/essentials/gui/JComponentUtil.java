package de.zalronix.essentials.gui;

import java.awt.Component;
import java.awt.Container;

/**
 * Helpers for Swing components.
 */
public final class JComponentUtil {

	private JComponentUtil() {
	}

	/**
	 * Enables or disables every component under root, at any depth, except
	 * instances of the excluded classes (their children are still visited).
	 */
	public static void disableEnableAllComponents(Container root, Class<?>[] excluded, boolean enable) {
		// root itself is never changed; only its descendants are.
		for (Component c : root.getComponents()) {
			if (!isExcluded(c, excluded)) {
				c.setEnabled(enable);
			}
			// Recurses into excluded containers too, so their children are still switched.
			if (c instanceof Container) {
				disableEnableAllComponents((Container) c, excluded, enable);
			}
		}
	}

	private static boolean isExcluded(Component c, Class<?>[] excluded) {
		for (Class<?> type : excluded) {
			if (type.isInstance(c)) {
				return true;
			}
		}
		return false;
	}
}
