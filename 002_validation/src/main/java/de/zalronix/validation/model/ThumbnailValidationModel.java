/*
 * Contract for the thumbnail view, which reads and writes the document container and the index of
 * the selected page.
 */
package de.zalronix.validation.model;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;

public interface ThumbnailValidationModel extends ValidationComponentModel {

	public void setContainer(CDocumentContainer<CDocument> container);

	public CDocumentContainer<CDocument> getContainer();

	public int getSelectedPage();

	public void setSelectedPage(int selectedPage);

}
