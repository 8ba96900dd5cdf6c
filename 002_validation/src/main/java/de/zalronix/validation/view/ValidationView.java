/*
 * Describes the top-level validation screen as one Swing component with typed accessors for its
 * status, search-result, tag-match, form-type, thumbnail, image-patch, document and custom
 * sub-views, holding the overall validation model with update and rebuild hooks that mirror each
 * sub-view's.
 */
package de.zalronix.validation.view;

import de.zalronix.validation.model.ValidationModel;

import org.springframework.stereotype.Component;

@Component
public interface ValidationView {

    /**
     * Names for the six typed sub-views, one per getter below; the document and custom views have
     * none.
     */
    public static final String FORMTYPE_VIEW_NAME = "formtypeView";
    public static final String IMAGEPATCH_VIEW_NAME = "imagePatchView";
    public static final String TAGMATCH_VIEW_NAME = "tagMatchView";
    public static final String SEARCHRESULT_VIEW_NAME = "searchResultView";
    public static final String STATUS_VIEW_NAME = "statusView";
    public static final String THUMBNAIL_VIEW_NAME = "thumbnailView";

    public abstract javax.swing.JComponent getComponent();

    public abstract StatusValidationView getStatusView();

    public abstract SearchResultValidationView getSearchResultView();

    public abstract TagMatchValidationView getTagMatchView();

    public abstract FormtypeValidationView getFormtypeView();

    public abstract ThumbnailValidationView getThumbnailView();

    public abstract ImagePatchValidationView getImagePatchView();

    public abstract ValidationComponentView getCustomView();

    ValidationModel getModel();

    void setModel(ValidationModel model);

    void update();
    
    void rebuild();
    
    DocumentValidationView getDocumentView();

}
