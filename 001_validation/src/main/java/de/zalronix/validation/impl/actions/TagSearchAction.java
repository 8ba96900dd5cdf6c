/*
 * Runs a tag search for the model's current tag match against all model matches, using the
 * injected TagSearcher. A non-null Response is passed to controller.setSearchResult.
 */
package de.zalronix.validation.impl.actions;

import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.search.TagSearcher;

import java.awt.event.ActionEvent;

public class TagSearchAction extends AbstractValidationAction
{
	private static final long serialVersionUID = -8086421506371183178L;

	/**
	 * Optional; when null the action does nothing beyond printing its trace line.
	 */
	private TagSearcher tagSearch;

	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	public void actionPerformed(ActionEvent e)
	{
		System.out.println("TagSearchAction.actionPerformed()");
		ValidationModel model = controller.getModel();
		TagMatch currentTagMatch = model.getCurrentTagMatch();
		if (tagSearch != null)
		{
			// The current tag match may be null here and is passed on unchecked.
			Response response = tagSearch.searchTag(currentTagMatch, model.getMatches());
			if (response != null)
			{
				controller.setSearchResult(response);
			}
		}
	}

	/**
	 * Getter for field 'tagSearch'.
	 * 
	 * @return Returns the tagSearch.
	 */
	public TagSearcher getTagSearch()
	{
		return tagSearch;
	}

	/**
	 * Setter for field 'tagSearch'.
	 * 
	 * @param tagSearch The tagSearch to set.
	 */
	public void setTagSearch(TagSearcher tagSearch)
	{
		this.tagSearch = tagSearch;
	}

}
