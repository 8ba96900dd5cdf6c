package de.zalronix.contex.interfaces.document;

import de.zalronix.contex.impl.document.IconImage;
import de.zalronix.contex.impl.document.base.TextSelectionListener;

import javax.swing.JComponent;
import javax.swing.JPanel;
import java.io.IOException;
import java.util.List;

/**
 * The visual side of a single document. Page numbers are zero-based.
 */
public interface CDisplayable {

    /**
     * page is zero-based, as everywhere in this interface.
     */
    IPageViewer getPageView(int page) throws IOException;

    /**
     * The view of the selected page.
     */
    JComponent getComponent();

    /**
     * Buttons that move between the pages.
     */
    JPanel getToolbar();

    /**
     * One thumbnail per page, in page order.
     */
    List<IconImage> getThumbNails();

    /**
     * Zero-based, while the TagMatch given to a TextSelectionListener carries a one-based page.
     */
    void selectPage(int page);

    int getSelectedPageNumber();

    /**
     * The listener receives the word clicked on a page as a TagMatch.
     */
    void addTextSelectionListener(TextSelectionListener listener);
}
