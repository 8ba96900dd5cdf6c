package de.zalronix.validation.support;

import java.awt.Color;

public interface TagMatchColorStrategy {
	
	/**
	 * Wandelt einen Wert in eine Farbe um.
	 */
	public Color convert(double value);
	
}
