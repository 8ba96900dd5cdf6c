/*
 * Combines all component models into the single model behind the validation interface, adding the
 * list of matches and a writable current document.
 */
package de.zalronix.validation.model;

import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.List;

/**
 * Diese Model markiert das gesamte Model der Validation 
 * Swing Oberflaeche
 */
public interface ValidationModel extends 
										FormtypeValidationModel,
										SearchResultValidationModel,
										StatusValidationModel,
										TagMatchValidationModel,
										ThumbnailValidationModel,
										ImagePatchValidationModel {

	public List<TagMatch> getMatches();
	
	/**
	 * Redeclared from the image-patch model and paired here with setDocument, which that model
	 * does not have.
	 */
	@Override
	public CDocument getDocument();
	
	public void setDocument(CDocument document);
		
}
