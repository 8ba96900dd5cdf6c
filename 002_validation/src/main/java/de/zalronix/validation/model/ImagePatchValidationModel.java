/*
 * Contract for the image-patch view, which reads the current tag match, the document container and
 * document, and the selected page.
 */
package de.zalronix.validation.model;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;

public interface ImagePatchValidationModel  extends ValidationComponentModel{

	public TagMatch getCurrentTagMatch();
	
	public void setCurrentTagMatch(final TagMatch tm);
	
	public CDocumentContainer<CDocument> getContainer();
	
	public CDocument getDocument();

	public int getSelectedPage();

	
}
