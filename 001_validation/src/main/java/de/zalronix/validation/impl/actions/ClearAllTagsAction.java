/*
 * Blanks every leaf tag match in the model: each top-level match is expanded to its non-grouping
 * matches, whose value becomes empty and whose page and coordinates become zero.
 */
package de.zalronix.validation.impl.actions;

import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.List;

public class ClearAllTagsAction extends AbstractValidationAction
{

	public void actionPerformed(ActionEvent e)
	{
		List<TagMatch> matches = controller.getModel().getMatches();
		for (TagMatch tagMatch : matches) 
		{
			Collection<TagMatch> nongrouping = tagMatch.nongrouping();
			for (TagMatch tm : nongrouping) 
			{
				tm.setTagValue("");
				tm.setPage(0);
				tm.setX1(0);
				tm.setX2(0);
				tm.setY1(0);
				tm.setY2(0);
			}
		}
	}

}
