package de.zalronix.contex.interfaces.document;

import java.awt.Dimension;

/**
 * One page of a document or container.
 */
public interface CPage {

    /**
     * Page size in pixels.
     */
    Dimension getSize();

    /**
     * Zero-based number of the page inside its own document.
     */
    int getPageno();
}
