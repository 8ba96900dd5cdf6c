/*
 * Abstract base for a validation screen that aggregates six sub-views (thumbnail, form type, tag
 * match, search result, status, image patch) plus a shared model, context and action mapper. Every
 * collaborator is supplied from outside through its setter and read back through its getter, and
 * none is created, copied or null-checked here, so callers must wire all of them before subclasses
 * use them. The injected context also serves as the Spring resource loader handed out by
 * getResourceLoader.
 */
package de.zalronix.validation.base;

import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.util.ActionMapper;
import de.zalronix.validation.view.FormtypeValidationView;
import de.zalronix.validation.view.ImagePatchValidationView;
import de.zalronix.validation.view.SearchResultValidationView;
import de.zalronix.validation.view.StatusValidationView;
import de.zalronix.validation.view.TagMatchValidationView;
import de.zalronix.validation.view.ThumbnailValidationView;
import de.zalronix.validation.view.ValidationView;

import org.springframework.core.io.ResourceLoader;

public abstract class BaseValidationView implements ValidationView, Configurable {
    /**
     * Each sub-view is an independent collaborator that stays null until its setter is called, and
     * a setter may replace it at any time.
     */
    protected ThumbnailValidationView thumbnailView;
    protected FormtypeValidationView formtypeView;
    protected TagMatchValidationView tagMatchView;
    protected SearchResultValidationView searchResultView;
    protected StatusValidationView statusView;
    protected ImagePatchValidationView imagePatchView;
    protected ValidationModel model;
    /**
     * Stored once and also exposed as the resource loader, so both uses always see the same
     * context instance.
     */
    protected ValidationContext validationContext;
    /**
     * Null until setActionMapper runs, and this class never reads it itself.
     */
    protected ActionMapper actionMapper;

    public ThumbnailValidationView getThumbnailView() {
        return thumbnailView;
    }

    public void setThumbnailView(ThumbnailValidationView thumbnailView) {
        this.thumbnailView = thumbnailView;
    }

    public FormtypeValidationView getFormtypeView() {
        return formtypeView;
    }

    public void setFormtypeView(FormtypeValidationView formtypeView) {
        this.formtypeView = formtypeView;
    }

    public TagMatchValidationView getTagMatchView() {
        return tagMatchView;
    }

    public void setTagMatchView(TagMatchValidationView tagMatchView) {
        this.tagMatchView = tagMatchView;
    }

    public SearchResultValidationView getSearchResultView() {
        return searchResultView;
    }

    public void setSearchResultView(SearchResultValidationView searchResultView) {
        this.searchResultView = searchResultView;
    }

    public StatusValidationView getStatusView() {
        return statusView;
    }

    public void setStatusView(StatusValidationView statusView) {
        this.statusView = statusView;
    }

    public ValidationModel getModel() {
        return model;
    }

    public void setModel(ValidationModel model) {
        this.model = model;
    }

    public ImagePatchValidationView getImagePatchView() {
        return imagePatchView;
    }

    public void setImagePatchView(ImagePatchValidationView imagePatchView) {
        this.imagePatchView = imagePatchView;
    }

    public void setValidationContext(ValidationContext validationContext) {
        this.validationContext = validationContext;
    }

    /**
     * Returns the injected context typed as Spring's ResourceLoader, which compiles only because
     * ValidationContext is assignable to that interface. Resources are therefore resolved by
     * whatever context was set, and this returns null before setValidationContext is called.
     */
    public ResourceLoader getResourceLoader() {
        return validationContext;
    }

    public ActionMapper getActionMapper() {
        return actionMapper;
    }

    public void setActionMapper(ActionMapper actionMapper) {
        this.actionMapper = actionMapper;
    }

}
