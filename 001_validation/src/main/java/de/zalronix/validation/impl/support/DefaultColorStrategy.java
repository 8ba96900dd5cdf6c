package de.zalronix.validation.impl.support;

import de.zalronix.validation.support.TagMatchColorStrategy;

import java.awt.Color;

/**
 * Hintergrundfarbe nach Konfidenz: unsichere Werte fallen rot bzw. gelb auf, sichere bleiben
 * hell; alle Farben sind hell genug fuer schwarzen Text.
 */
public class DefaultColorStrategy implements TagMatchColorStrategy {

	@Override
	public Color convert(double confidence) {
		// Both bounds are exclusive: 0.5 is already yellow and 0.8 already green. NaN fails both
		// tests and comes out green.
		if (confidence < 0.5) {
			return new Color(255, 170, 170);
		}
		if (confidence < 0.8) {
			return new Color(255, 240, 150);
		}
		return new Color(200, 255, 200);
	}
}
