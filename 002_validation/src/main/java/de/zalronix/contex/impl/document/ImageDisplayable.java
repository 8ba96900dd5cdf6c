/*
 * Builds a PageView and a scaled thumbnail for each page of a document, and shows one PageView at
 * a time in a panel. The selected index is shared by the toolbar buttons, selectPage and
 * showSelectedPage. The page label updates from the start, but a page view only goes into the
 * panel after getComponent has been called. Word clicks in any page view reach the listeners added
 * here through a single forwarding listener.
 */
package de.zalronix.contex.impl.document;

import de.zalronix.contex.impl.document.base.TextSelectionListener;
import de.zalronix.contex.interfaces.document.CDisplayable;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IPageViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The visual side of a document: a page view per page, a toolbar to move between the pages and a
 * thumbnail per page. Page numbers are zero-based; selected words carry the one-based page.
 */
class ImageDisplayable implements CDisplayable {

    /** Width of a thumbnail in pixels. */
    private static final int THUMBNAIL_WIDTH = 100;

    private final List<PageView> pageViews = new ArrayList<PageView>();

    private final List<IconImage> thumbNails = new ArrayList<IconImage>();

    private final List<TextSelectionListener> listeners = new ArrayList<TextSelectionListener>();

    private final JPanel component = new JPanel(new BorderLayout());

    private final JLabel pageLabel = new JLabel();

    /**
     * Created on the first getToolbar call and reused after that.
     */
    private JPanel toolbar;

    /**
     * Starts at 0, even for a document with no pages.
     */
    private int selectedPage;

    /** Set once getComponent was asked for: only then the page views go into the component. */
    private boolean componentShown;

    ImageDisplayable(CDocument document) {
        // One listener is shared by all page views and reads the list when a click happens, so
        // listeners added later also receive words.
        TextSelectionListener forward = new TextSelectionListener() {
            public void textSelected(TagMatch word) {
                for (TextSelectionListener listener : listeners) {
                    listener.textSelected(word);
                }
            }
        };
        for (int i = 0; i < document.getPageCount(); i++) {
            // For a single document the one-based page given to the view is simply i + 1.
            PageView pageView = new PageView(document, i, i + 1);
            pageView.addTextSelectionListener(forward);
            pageViews.add(pageView);
            // Thumbnails for every page are computed here in the constructor, before anything is
            // shown.
            thumbNails.add(new IconImage(thumbnail(document.getImage(i))));
        }
    }

    public IPageViewer getPageView(int page) {
        return pageViews.get(page);
    }

    public JComponent getComponent() {
        componentShown = true;
        // Puts the selected page into the panel again on each call.
        showSelectedPage();
        return component;
    }

    public JPanel getToolbar() {
        if (toolbar == null) {
            toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
            JButton previous = new JButton("<");
            previous.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    // selectPage ignores moves past either end, so the buttons need no enabling
                    // logic.
                    selectPage(selectedPage - 1);
                }
            });
            JButton next = new JButton(">");
            next.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    selectPage(selectedPage + 1);
                }
            });
            toolbar.add(previous);
            toolbar.add(pageLabel);
            toolbar.add(next);
            showSelectedPage();
        }
        return toolbar;
    }

    public List<IconImage> getThumbNails() {
        return thumbNails;
    }

    /**
     * Pages outside the document (e.g. -1 for a cleared selection) are ignored.
     */
    public void selectPage(int page) {
        if (page >= 0 && page < pageViews.size()) {
            selectedPage = page;
            showSelectedPage();
        }
    }

    public int getSelectedPageNumber() {
        return selectedPage;
    }

    public void addTextSelectionListener(TextSelectionListener listener) {
        listeners.add(listener);
    }

    private void showSelectedPage() {
        pageLabel.setText((selectedPage + 1) + " / " + pageViews.size());
        // The size check covers a document with no pages, where selected page 0 has no view.
        if (componentShown && selectedPage < pageViews.size()) {
            component.removeAll();
            component.add(pageViews.get(selectedPage), BorderLayout.CENTER);
            component.revalidate();
            component.repaint();
        }
    }

    private static BufferedImage thumbnail(BufferedImage image) {
        // Keeps the aspect ratio at width 100 using integer division, with a minimum of 1 pixel.
        // For example, a 2480 x 3508 page gives 3508*100/2480 = 141, and a 1000 x 5 strip would
        // give 0, which becomes 1.
        int height = Math.max(1, image.getHeight() * THUMBNAIL_WIDTH / image.getWidth());
        // TYPE_INT_RGB has no alpha channel, so transparent source pixels keep the image's initial
        // black.
        BufferedImage thumbnail = new BufferedImage(THUMBNAIL_WIDTH, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = thumbnail.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // Scales the whole source into the thumbnail using the bilinear hint set above.
        g.drawImage(image, 0, 0, THUMBNAIL_WIDTH, height, null);
        g.dispose();
        return thumbnail;
    }
}
