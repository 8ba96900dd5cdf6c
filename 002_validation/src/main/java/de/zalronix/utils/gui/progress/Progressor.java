package de.zalronix.utils.gui.progress;

/**
 * Nimmt den Fortschritt einer langen Arbeit entgegen.
 */
public interface Progressor {
}
