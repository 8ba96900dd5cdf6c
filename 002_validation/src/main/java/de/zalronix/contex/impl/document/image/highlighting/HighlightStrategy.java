package de.zalronix.contex.impl.document.image.highlighting;

import java.awt.Color;

/**
 * The kinds of highlight a viewer paints, each with its colour. The name is the key of its
 * {@link TagmatchHighlightStrategy} in validation_tagmatch_highlight.xml.
 */
public enum HighlightStrategy {

    /** The selected (current) tag match. */
    DEFAULT_SELECT(new Color(220, 0, 0)),

    /** Every other tag match. */
    DEFAULT_HIGHLIGHT(new Color(0, 120, 255));

    /**
     * Fixed per kind. Fill opacity and frame width come from the strategy bean, and paint() is
     * handed a colour as an argument.
     */
    private final Color color;

    private HighlightStrategy(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
