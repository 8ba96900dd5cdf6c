package de.zalronix.contex.interfaces.document;

import javax.swing.JComponent;
import javax.swing.JViewport;

/**
 * Renders one page of a document.
 */
public interface IPageViewer {

    /**
     * Binds the page view to the viewport of the scroll pane that shows it.
     */
    void setViewPort(JViewport viewport);

    /**
     * The page's view, shown through the viewport given to setViewPort.
     */
    JComponent getComponent();
}
