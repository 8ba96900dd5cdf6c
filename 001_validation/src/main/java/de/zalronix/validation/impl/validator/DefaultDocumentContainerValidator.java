/*
 * Accepts a document container exactly when it is non-null; the list of matches is never
 * consulted, so an empty or null list leaves the result unchanged.
 */
package de.zalronix.validation.impl.validator;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.validator.DocumentContainerValidator;

import java.util.List;

public class DefaultDocumentContainerValidator implements DocumentContainerValidator {
	
	public boolean isValid(CDocumentContainer<CDocument> container, List<TagMatch> matches) {
		return container != null;
	}
}
