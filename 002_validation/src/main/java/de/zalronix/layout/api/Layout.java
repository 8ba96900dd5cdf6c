package de.zalronix.layout.api;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * Colours and icons of the user interface by symbolic name.
 */
public class Layout {

	/**
	 * One shared icon for every name; a new ARGB image is fully transparent.
	 */
	private static final Icon BLANK = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));

	private final Map<String, Color> colors = new HashMap<String, Color>();

	/**
	 * Package-private, so instances come only from this package, such as LayoutFactory.
	 */
	Layout() {
		// background of marked (selected) entries
		colors.put("MARKED", new Color(184, 207, 229));
	}

	/**
	 * @return the colour of that name, or null if there is none
	 */
	public Color getColor(String name) {
		return colors.get(name);
	}

	/**
	 * This module carries no icon art: every name (e.g. MX_ARROW_UP_GIF) gives
	 * a blank 16x16 placeholder.
	 */
	public Icon getIcon(String name) {
		return BLANK;
	}
}
