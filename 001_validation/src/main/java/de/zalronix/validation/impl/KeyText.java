package de.zalronix.validation.impl;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.KeyStroke;

/**
 * Texte fuer Tastenkombinationen: in der Form, die {@link KeyStroke#getKeyStroke(String)} liest
 * (Modifikatoren klein, Tasten als VK-Namen), und lesbar fuer die Oberflaeche.
 */
public class KeyText {

	/**
	 * Shared by all callers. Only its language counts, so any German locale gives the German texts
	 * in getKeyStrokeForGUI.
	 */
	private static Locale locale = Locale.getDefault();

	public static void setLocale(Locale l) {
		locale = l;
	}

	/** Der Text einer Taste fuer die Properties; null fuer Tasten, die nicht unterstuetzt sind. */
	public static String getKeyTextForPropertie(int keyCode) {
		switch (keyCode) {
		case KeyEvent.VK_SHIFT:
			return "shift";
		case KeyEvent.VK_CONTROL:
			return "ctrl";
		case KeyEvent.VK_ALT:
			return "alt";
		case KeyEvent.VK_META:
			return "meta";
		case KeyEvent.VK_ALT_GRAPH:
			return "altGraph";
		case KeyEvent.VK_ENTER:
			return "ENTER";
		default:
			// The key codes of digits and letters equal the characters '0' to '9' and 'A' to 'Z',
			// so the cast gives the text that KeyStroke.getKeyStroke reads back.
			if ((keyCode >= KeyEvent.VK_0 && keyCode <= KeyEvent.VK_9) || (keyCode >= KeyEvent.VK_A && keyCode <= KeyEvent.VK_Z)) {
				return String.valueOf((char) keyCode);
			}
			return null;
		}
	}

	/** Die Tastenkombination lesbar, z.B. "Strg+S" (deutsch) oder "Ctrl+S". */
	public static String getKeyStrokeForGUI(KeyStroke keyStroke) {
		// Compares the language only, so Locale.GERMANY and Locale.GERMAN both give "Strg+S".
		boolean german = Locale.GERMAN.getLanguage().equals(locale.getLanguage());
		StringBuilder text = new StringBuilder();
		int modifiers = keyStroke.getModifiers();
		if ((modifiers & InputEvent.CTRL_DOWN_MASK) != 0) {
			text.append(german ? "Strg+" : "Ctrl+");
		}
		if ((modifiers & InputEvent.ALT_DOWN_MASK) != 0) {
			text.append("Alt+");
		}
		if ((modifiers & InputEvent.ALT_GRAPH_DOWN_MASK) != 0) {
			text.append("Alt Gr+");
		}
		if ((modifiers & InputEvent.SHIFT_DOWN_MASK) != 0) {
			text.append(german ? "Umschalt+" : "Shift+");
		}
		if ((modifiers & InputEvent.META_DOWN_MASK) != 0) {
			text.append("Meta+");
		}
		if (keyStroke.getKeyCode() == KeyEvent.VK_ENTER) {
			return text.append(german ? "Eingabe" : "Enter").toString();
		}
		// For digits and letters the key code is the character itself, for example VK_S gives 'S'.
		return text.append((char) keyStroke.getKeyCode()).toString();
	}
}
