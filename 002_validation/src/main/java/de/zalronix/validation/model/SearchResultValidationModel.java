/*
 * Contract for the model that holds the current search response and can clear it.
 */
package de.zalronix.validation.model;

import de.zalronix.contex.data.match.Response;

public interface SearchResultValidationModel extends ValidationComponentModel {

	public void clear();
		
	public void setSearchResult(final Response response);
		
	public Response getSearchResult();
	
}
