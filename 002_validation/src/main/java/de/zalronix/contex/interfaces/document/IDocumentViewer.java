package de.zalronix.contex.interfaces.document;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.base.HighlightTagMatch;
import de.zalronix.contex.impl.documentviewer.tagmatch.interfaces.ITagMatchView;

import java.util.Collection;

/**
 * Shows a whole container. Page numbers are zero-based container pages.
 */
public interface IDocumentViewer {

    /**
     * The view is told of clicked words and page changes (selectedDocPage, one-based).
     */
    void setTagMatchView(ITagMatchView view);

    /**
     * A zero-based container page, not a page within one document.
     */
    void selectPage(int page);

    /**
     * Replaces the highlights; an empty collection clears them.
     */
    void highlightTagMatches(Collection<HighlightTagMatch> highlights, CDocument document);

    /**
     * The container whose pages selectPage and getSelectedpage count.
     */
    CDocumentContainer<CDocument> getDocument();

    int getSelectedpage();
}
