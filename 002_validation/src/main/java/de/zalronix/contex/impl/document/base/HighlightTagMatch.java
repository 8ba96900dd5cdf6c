/*
 * Pairs a tag match with a colour and a painting strategy and never changes afterwards. A page
 * view passes the match and colour to the strategy when painting the match's page.
 */
package de.zalronix.contex.impl.document.base;

import de.zalronix.contex.impl.document.image.highlighting.TagmatchHighlightStrategy;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A TagMatch to be highlighted in a document viewer, with its colour and the strategy that
 * paints it.
 */
public class HighlightTagMatch {

    private final TagMatch tagMatch;

    private final Color color;

    private final TagmatchHighlightStrategy strategy;

    public HighlightTagMatch(TagMatch tagMatch, Color color, TagmatchHighlightStrategy strategy) {
        this.tagMatch = tagMatch;
        this.color = color;
        this.strategy = strategy;
    }

    /**
     * Wraps every match with the same colour and strategy.
     */
    public static Collection<HighlightTagMatch> convertTagMatches(Collection<TagMatch> matches, Color color,
            TagmatchHighlightStrategy strategy) {
        // Keeps the input's iteration order; every entry shares the same colour and strategy
        // instances, and an empty input gives an empty list.
        List<HighlightTagMatch> result = new ArrayList<HighlightTagMatch>(matches.size());
        for (TagMatch match : matches) {
            result.add(new HighlightTagMatch(match, color, strategy));
        }
        return result;
    }

    public TagMatch getTagMatch() {
        return tagMatch;
    }

    public Color getColor() {
        return color;
    }

    public TagmatchHighlightStrategy getStrategy() {
        return strategy;
    }

    @Override
    public String toString() {
        // Leaves out the strategy and relies on the toString of the match and the colour.
        return "HighlightTagMatch[" + tagMatch + ", " + color + "]";
    }
}
