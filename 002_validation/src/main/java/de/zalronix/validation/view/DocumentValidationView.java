/*
 * Extends the common validation component view with a settable and readable document viewer.
 */
package de.zalronix.validation.view;

import de.zalronix.contex.interfaces.document.IDocumentViewer;

public interface DocumentValidationView extends ValidationComponentView {

     void setDocumentView(IDocumentViewer documentViewer);
     IDocumentViewer getDocumentView();
     
}
