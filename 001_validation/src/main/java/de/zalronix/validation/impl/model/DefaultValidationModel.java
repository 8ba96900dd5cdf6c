/*
 * Holds the state shared by the parts of the validation screen as bean properties and announces
 * each change through a single PropertyChangeSupport. Views register listeners and react to the
 * property names that the setters fire. Each setter stores the new value and then fires an event
 * with the old and the new value. PropertyChangeSupport skips events whose old and new values are
 * equal and non-null, so setting an unchanged value notifies nobody. Selecting a category or a
 * document type also writes a matching string into the current document, so setDocument must be
 * called before either of them.
 */
package de.zalronix.validation.impl.model;

import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.model.FormtypeValidationModel;
import de.zalronix.validation.model.SearchResultValidationModel;
import de.zalronix.validation.model.StatusValidationModel;
import de.zalronix.validation.model.TagMatchValidationModel;
import de.zalronix.validation.model.ThumbnailValidationModel;
import de.zalronix.validation.model.ValidationModel;

import java.awt.Color;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

public class DefaultValidationModel implements ValidationModel,
        FormtypeValidationModel, SearchResultValidationModel,
        ThumbnailValidationModel, StatusValidationModel, TagMatchValidationModel {

    /**
     * Every event names this model as its source.
     */
    private final PropertyChangeSupport support = new PropertyChangeSupport(
            this);
    private CDocumentContainer<CDocument> container;
    private CDocument document;
    private CategoryElement category;
    private String statusText;
    private Color statusColor;
    private Response searchResult;
    /**
     * Starts at -1 until setSelectedPage is called.
     */
    private int selectedPage = -1;
    private List<TagMatch> matches;
    private TagMatch currentTagMatch;
    private DocumentDescriptor docType;
    private List<CategoryElement> availableFormtypes;
    private List<TagConfiguration> showSet;

    @Override
    public CDocumentContainer<CDocument> getContainer() {
        return container;
    }

    @Override
    public void setContainer(CDocumentContainer<CDocument> container) {
        // Only the container is replaced; the current document is held separately and is not
        // changed here.
        CDocumentContainer<CDocument> old = this.container;
        this.container = container;
        support.firePropertyChange("container", old, container);
    }

    @Override
    public List<TagMatch> getMatches() {
        return matches;
    }

    /**
     * A DocumentDescriptor is not stored as the category itself: its parent becomes the category
     * and the descriptor becomes the document type. For example, choosing a descriptor below
     * category X sets the category to X, writes X's path as the document's form type, and fires
     * docType before selectedCategory. Null clears the category and writes an empty form type.
     */
    @Override
    public void setSelectedCategory(CategoryElement formtype) {
        CategoryElement old = this.category;
        this.category = formtype;
        String formTypeString = "";
        if (formtype != null) {
            if (formtype instanceof DocumentDescriptor) {
                formTypeString = formtype.getParent().getPath();
                setDocType((DocumentDescriptor) formtype);
                this.category = formtype.getParent();
            } else {
                this.category = formtype;
                formTypeString = formtype.getPath();
            }
        }
        // Throws NullPointerException if no document has been set yet.
        this.document.setFormtype(formTypeString);
        support.firePropertyChange("selectedCategory", old, this.category);
    }

    @Override
    public CategoryElement getSelectedCategory() {
        return category;
    }

    @Override
    public void setDocType(DocumentDescriptor docType) {
        DocumentDescriptor old = this.docType;
        this.docType = docType;
        // The event fires before the document is updated, so a listener that reads the document
        // still sees the previous type string.
        support.firePropertyChange("docType", old, docType);

        String docTypeString = "";
        if (docType != null) {
            docTypeString = docType.getIdentifier();
        }
        // Null stores an empty type string rather than null.
        this.document.setDocumentType(docTypeString);
    }

    @Override
    public DocumentDescriptor getDocType() {
        return docType;
    }

    @Override
    public void setShowSet(List<TagConfiguration> showSet) {
        List<TagConfiguration> old = this.showSet;
        this.showSet = showSet;
        support.firePropertyChange("showSet", old, showSet);
    }

    @Override
    public List<TagConfiguration> getShowSet() {
        return showSet;
    }

    @Override
    public String getText() {
        return statusText;
    }

    @Override
    public Color getColor() {
        return statusColor;
    }

    /**
     * Resets nothing; all stored state is kept.
     */
    public void clear() {
    }

    @Override
    public Response getSearchResult() {
        return searchResult;
    }

    @Override
    public void setSearchResult(Response result) {
        Response old = this.searchResult;
        this.searchResult = result;

        support.firePropertyChange("searchResult", old, this.searchResult);
    }

    @Override
    public void setSelectedPage(int pageno) {
        // PropertyChangeSupport compares the values as boxed Integers, so selecting the same page
        // again fires nothing.
        int old = this.selectedPage;
        this.selectedPage = pageno;

        support.firePropertyChange("selectedPage", old, this.selectedPage);
    }

    @Override
    public int getSelectedPage() {
        return this.selectedPage;
    }

    @Override
    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    @Override
    public void addPropertyChangeListener(String propertyName,
            PropertyChangeListener listener) {
        support.addPropertyChangeListener(propertyName, listener);
    }

    @Override
    public void removePropertyChangeListener(PropertyChangeListener listener) {
        // Removes the listener only from the general list; listeners registered for a named
        // property stay attached.
        support.removePropertyChangeListener(listener);
    }

    @Override
    public void setStatusText(String text) {
        String old = this.statusText;
        this.statusText = text;

        support.firePropertyChange("statusText", old, this.statusText);
    }

    @Override
    public void setStatusColor(Color color) {
        Color old = this.statusColor;
        this.statusColor = color;

        support.firePropertyChange("statusColor", old, this.statusColor);
    }

    @Override
    public CDocument getDocument() {
        return this.document;
    }

    @Override
    public void setDocument(CDocument document) {
        CDocument old = this.document;
        this.document = document;

        support.firePropertyChange("document", old, this.document);
    }

    @Override
    public void setMatches(List<TagMatch> tags) {
        List<TagMatch> old = this.matches;
        this.matches = tags;

        support.firePropertyChange("matches", old, this.matches);
    }

    @Override
    public TagMatch getCurrentTagMatch() {
        return currentTagMatch;
    }

    @Override
    public void setCurrentTagMatch(TagMatch currentTagMatch) {
        TagMatch old = this.currentTagMatch;
        this.currentTagMatch = currentTagMatch;

        support.firePropertyChange("currentTagMatch", old,
                this.currentTagMatch);
    }

    @Override
    public List<CategoryElement> getAvailableFormtypes() {
        return availableFormtypes;
    }

    @Override
    public void setAvailableFormtypes(List<CategoryElement> formtypes) {
        this.availableFormtypes = formtypes;

        // The old value is passed as null, so every call fires an event, even when the same list
        // is set again.
        support.firePropertyChange("availableFormtypes", null,
                this.availableFormtypes);
    }

}
