/*
 * Declares the operations a validation controller offers: wiring its model, view, callback and
 * action handler, feeding it the document container, search result, form and document types and
 * tag matches, and steering page selection. It also receives tag match events and context through
 * the two interfaces it extends.
 */
package de.zalronix.validation.controller;

import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.TagMatchListener;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IDocumentViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.actions.ValidationActionHandler;
import de.zalronix.validation.actions.ValidationCallback;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.support.ValidationContextAware;
import de.zalronix.validation.view.ValidationView;

import java.util.List;

/**
 * Controller of the validation view, connecting its model and view.
 * 
 * 
 */
public interface ValidationController extends ValidationContextAware, TagMatchListener {

    void setDocumentContainer(final CDocumentContainer<CDocument> documentContainer);

    void setSearchResult(Response searchResult);

    void setSelectedRow(int selectedRow);

    void setFormtype(CategoryElement formType);

    void setDoctype(DocumentDescriptor docType);

    void selectPage(int page);

    ValidationModel getModel();

    void setModel(ValidationModel model);

    void setView(ValidationView view);

    ValidationView getView();

    /**
     * The region on the given page is given by its upper-left and lower-right corner points,
     * together with the name of the field it belongs to.
     */
    void setCurrentTagMatchValue(String fieldName, int page, int upperLeftX,
            int upperLeftY, int lowerRightX, int lowerRightY);

    boolean hasContentChanged();

    void setValidationCallback(ValidationCallback validationCallback);

    ValidationCallback getValidationCallback();

    void setValidationActionHandler(ValidationActionHandler validationActionHandler);

    ValidationActionHandler getValidationActionHandler();

    void setMatches(List<TagMatch> matches);

    void setDocumentView(IDocumentViewer documentViewer);

    void clearDocumentModified();
}
