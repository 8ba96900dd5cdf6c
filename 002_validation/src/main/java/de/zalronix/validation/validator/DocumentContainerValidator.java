/*
 * Declares a yes-or-no check of a whole document container against a list of tag matches.
 */
package de.zalronix.validation.validator;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.List;

public interface DocumentContainerValidator {

    boolean isValid(CDocumentContainer<CDocument> documentContainer, List<TagMatch> tagMatches);

}
