/*
 * Builds one PageView per container page up front, all sharing one scroll viewport, and swaps the
 * selected view into it. Only the page being shown gets the current highlight list. Word clicks go
 * from a PageView through wordSelected to the registered listeners and to the tag-match view. The
 * toolbar buttons go through userSelectPage, so page changes made by the user are also reported to
 * the tag-match view, unlike direct selectPage calls.
 */
package de.zalronix.contex.impl.document;

import de.zalronix.contex.impl.document.base.HighlightTagMatch;
import de.zalronix.contex.impl.document.base.TextSelectionListener;
import de.zalronix.contex.impl.documentviewer.tagmatch.interfaces.ITagMatchView;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IDocumentViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 * Shows the pages of a {@link CDocumentContainer} one at a time, with a toolbar to move between
 * them, and paints the highlights of the page shown. Page indices are zero-based container pages;
 * tag matches carry the one-based container page.
 */
public class DocumentContainerViewer extends JPanel implements IDocumentViewer {

    private static final long serialVersionUID = 1L;

    private final CDocumentContainer<CDocument> container;

    private final List<PageView> pageViews = new ArrayList<PageView>();

    private final List<TextSelectionListener> listeners = new ArrayList<TextSelectionListener>();

    private final JScrollPane scroll = new JScrollPane();

    private final JLabel pageLabel = new JLabel();

    private final JButton previous = new JButton("<");

    private final JButton next = new JButton(">");

    /**
     * Holds a copy made by highlightTagMatches, so the caller can change its own collection
     * without affecting painting; each page shown receives this same list.
     */
    private Collection<HighlightTagMatch> highlights = new ArrayList<HighlightTagMatch>();

    private ITagMatchView tagMatchView;

    /**
     * Stays -1 until the constructor's selectPage(0) succeeds, and stays -1 for an empty container
     * because selectPage rejects page 0 there.
     */
    private int selectedPage = -1;

    public DocumentContainerViewer(CDocumentContainer<CDocument> container) {
        super(new BorderLayout());
        this.container = container;

        TextSelectionListener wordSelected = new TextSelectionListener() {
            public void textSelected(TagMatch word) {
                wordSelected(word);
            }
        };
        // Each view gets the page number within its document, to fetch its image, and the
        // one-based container page, which highlights and clicked words are compared against. For
        // example, with documents of 2 and 3 pages, container index 3 is page 1 of the second
        // document and carries number 4.
        for (int page = 0; page < container.getPageCount(); page++) {
            PageView pageView = new PageView(container.getDocumentForPage(page),
                    container.getPage(page).getPageno(), page + 1);
            // All views share the scroll pane's viewport; showInViewport makes the chosen view its
            // content.
            pageView.setViewPort(scroll.getViewport());
            pageView.addTextSelectionListener(wordSelected);
            pageViews.add(pageView);
        }

        previous.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                userSelectPage(selectedPage - 1);
            }
        });
        next.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                userSelectPage(selectedPage + 1);
            }
        });
        JPanel toolbar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        toolbar.add(previous);
        toolbar.add(pageLabel);
        toolbar.add(next);
        add(toolbar, BorderLayout.NORTH);
        add(scroll, BorderLayout.CENTER);

        selectPage(0);
    }

    public void addTextSelectionListener(TextSelectionListener listener) {
        listeners.add(listener);
    }

    public void setTagMatchView(ITagMatchView view) {
        this.tagMatchView = view;
    }

    /**
     * Shows the container page; pages outside the container are ignored.
     */
    public void selectPage(int page) {
        if (page < 0 || page >= pageViews.size()) {
            return;
        }
        selectedPage = page;
        PageView pageView = pageViews.get(page);
        // Highlights reach a page only when it is shown, since highlightTagMatches updates just
        // the page currently on screen.
        pageView.setHighlights(highlights);
        pageView.showInViewport();
        pageLabel.setText((page + 1) + " / " + pageViews.size());
        previous.setEnabled(page > 0);
        // On the last page next is disabled; with a single page both buttons are disabled.
        next.setEnabled(page < pageViews.size() - 1);
    }

    public int getSelectedpage() {
        return selectedPage;
    }

    /**
     * Replaces the highlights; each is painted on the container page of its tag match. The
     * document is not needed for that, since tag match pages count container pages.
     */
    public void highlightTagMatches(Collection<HighlightTagMatch> highlightTagMatches, CDocument document) {
        highlights = new ArrayList<HighlightTagMatch>(highlightTagMatches);
        // With no page selected, as for an empty container, the copy is only stored.
        if (selectedPage >= 0) {
            pageViews.get(selectedPage).setHighlights(highlights);
        }
    }

    public CDocumentContainer<CDocument> getDocument() {
        return container;
    }

    /**
     * A page change by the user is passed on to the tag-match view (one-based).
     */
    private void userSelectPage(int page) {
        selectPage(page);
        // selectedPage equals page only if selectPage accepted it, so requests outside the
        // container are not reported.
        if (tagMatchView != null && selectedPage == page) {
            tagMatchView.selectedDocPage(page + 1);
        }
    }

    private void wordSelected(TagMatch word) {
        for (TextSelectionListener listener : listeners) {
            listener.textSelected(word);
        }
        if (tagMatchView != null) {
            // The word's page is the one-based container page that PageView set on it.
            tagMatchView.setValueFromExternalView(word.getTagValue(), word.getPage(),
                    word.getX1(), word.getX2(), word.getY1(), word.getY2());
        }
    }
}
