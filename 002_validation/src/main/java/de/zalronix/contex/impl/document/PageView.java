package de.zalronix.contex.impl.document;

import de.zalronix.contex.impl.document.base.HighlightTagMatch;
import de.zalronix.contex.impl.document.base.TextSelectionListener;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IPageViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.ocr.document.CharParam;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JViewport;

/**
 * Shows one page image at 1:1 scale, paints the highlights of that page over it and reports a
 * clicked word of the page's OCR characters to its {@link TextSelectionListener}s.
 */
class PageView extends JComponent implements IPageViewer {

    private static final long serialVersionUID = 1L;

    private final CDocument document;

    /** Zero-based page within the document. */
    private final int pageno;

    /** One-based page number given to highlights and selected words (document or container page). */
    private final int page;

    private final BufferedImage image;

    private final List<TextSelectionListener> listeners = new ArrayList<TextSelectionListener>();

    private Collection<HighlightTagMatch> highlights = Collections.emptyList();

    private JViewport viewport;

    PageView(CDocument document, int pageno, int page) {
        this.document = document;
        this.pageno = pageno;
        this.page = page;
        this.image = document.getImage(pageno);
        // The preferred size is the image size, so the scroll pane shows the page at 1:1.
        setPreferredSize(new Dimension(image.getWidth(), image.getHeight()));
        addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a click on a word is reported. Clicks between words do nothing.
                TagMatch word = wordAt(e.getPoint());
                if (word != null) {
                    for (TextSelectionListener listener : listeners) {
                        listener.textSelected(word);
                    }
                }
            }
        });
    }

    public void setViewPort(JViewport viewport) {
        this.viewport = viewport;
    }

    public JComponent getComponent() {
        return this;
    }

    /**
     * Shows this page in the viewport it is bound to, from its top left corner.
     */
    void showInViewport() {
        if (viewport != null) {
            viewport.setView(this);
            // Each switch starts at the top left instead of keeping the previous page's scroll
            // position.
            viewport.setViewPosition(new Point(0, 0));
        }
    }

    void addTextSelectionListener(TextSelectionListener listener) {
        listeners.add(listener);
    }

    /**
     * Only the highlights whose tag match is on this page are painted.
     */
    void setHighlights(Collection<HighlightTagMatch> highlights) {
        this.highlights = highlights;
        repaint();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // Works on a copy of the graphics, so changes the strategies make to colour or stroke stay
        // out of Swing's context.
        Graphics2D g2 = (Graphics2D) g.create();
        g2.drawImage(image, 0, 0, null);
        for (HighlightTagMatch highlight : highlights) {
            // The highlight set is shared by all pages. The one-based page picks out this page's
            // part.
            if (highlight.getTagMatch().getPage() == page) {
                highlight.getStrategy().paint(g2, highlight.getTagMatch(), highlight.getColor());
            }
        }
        g2.dispose();
    }

    /**
     * The OCR word whose box holds the point: its text, page, pixel box and inclusive range in the
     * page's character stream; null if there is none. Spaces and line breaks separate words.
     */
    private TagMatch wordAt(Point p) {
        List<List<CharParam>> stream = document.getCharacterStream();
        // A document without characters for this page has no words.
        if (pageno >= stream.size()) {
            return null;
        }
        List<CharParam> chars = stream.get(pageno);
        int start = -1;
        // Runs one past the end so that a word at the end of the stream is closed too.
        for (int i = 0; i <= chars.size(); i++) {
            boolean separator = i == chars.size() || Character.isWhitespace(chars.get(i).getContent());
            if (!separator && start < 0) {
                start = i;
            } else if (separator && start >= 0) {
                TagMatch word = word(chars, start, i - 1);
                // The box is inclusive on all sides. The first word whose box holds the point
                // wins.
                if (p.x >= word.getX1() && p.x <= word.getX2() && p.y >= word.getY1() && p.y <= word.getY2()) {
                    return word;
                }
                start = -1;
            }
        }
        return null;
    }

    private TagMatch word(List<CharParam> chars, int start, int end) {
        StringBuilder text = new StringBuilder();
        // Starting at the extremes lets the first character set the box, which ends as the union
        // of all character boxes.
        int x1 = Integer.MAX_VALUE;
        int y1 = Integer.MAX_VALUE;
        int x2 = Integer.MIN_VALUE;
        int y2 = Integer.MIN_VALUE;
        for (int i = start; i <= end; i++) {
            CharParam c = chars.get(i);
            text.append(c.getContent());
            x1 = Math.min(x1, c.getLeft());
            y1 = Math.min(y1, c.getTop());
            x2 = Math.max(x2, c.getRight());
            y2 = Math.max(y2, c.getBottom());
        }
        TagMatch word = new TagMatch("", text.toString());
        word.setPage(page);
        word.setX1(x1);
        word.setY1(y1);
        word.setX2(x2);
        word.setY2(y2);
        // Start and end are inclusive indices within this page's characters.
        word.setStartInStream(start);
        word.setEndInStream(end);
        return word;
    }
}
