package de.zalronix.contex.impl.document.image.highlighting;

import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.Stroke;

/**
 * How one highlight is painted over the page: the box of the tag match, optionally filled
 * translucently, framed with a line of the given width. Configured in
 * validation_tagmatch_highlight.xml.
 */
public class TagmatchHighlightStrategy {

    /** Opacity of the fill, 0 for none. */
    private float fillAlpha = 0.3f;

    /** Width of the frame in pixels, 0 for none. */
    private int lineWidth = 1;

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public void setLineWidth(int lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * Paints the box x1,y1 - x2,y2 of the match in page pixels.
     */
    public void paint(Graphics2D g, TagMatch match, Color color) {
        int x = match.getX1();
        int y = match.getY1();
        // The size is the corner difference, e.g. x1=10, x2=60 gives w=50. A box with x2 < x1 has
        // negative width and paints nothing.
        int w = match.getX2() - match.getX1();
        int h = match.getY2() - match.getY1();
        // Composite and stroke are saved and restored so the fill opacity and frame width do not
        // reach later painting. The colour stays set.
        Composite composite = g.getComposite();
        Stroke stroke = g.getStroke();
        g.setColor(color);
        if (fillAlpha > 0) {
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, fillAlpha));
            g.fillRect(x, y, w, h);
            g.setComposite(composite);
        }
        if (lineWidth > 0) {
            g.setStroke(new BasicStroke(lineWidth));
            g.drawRect(x, y, w, h);
            g.setStroke(stroke);
        }
    }
}
