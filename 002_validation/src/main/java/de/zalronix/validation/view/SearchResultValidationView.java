/*
 * Narrows the common component view to one bound to a search-result validation model, readable and
 * replaceable.
 */
package de.zalronix.validation.view;

import de.zalronix.validation.model.SearchResultValidationModel;

public interface SearchResultValidationView extends ValidationComponentView {

	public abstract SearchResultValidationModel getModel();

	public abstract void setModel(SearchResultValidationModel model);

}
