/*
 * Resets the model's current tag match to an empty value on page 0 with zero coordinates. For a
 * grouping match it also drops the children, recompiles the group and zeroes the stream positions;
 * without a current match nothing happens.
 */
package de.zalronix.validation.impl.actions;

import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.event.ActionEvent;

public class ClearTagAction extends AbstractValidationAction
{
	
	/**
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent e)
	 */
	public void actionPerformed(ActionEvent e)
	{
		TagMatch currentTagMatch = controller.getModel().getCurrentTagMatch();
		if (currentTagMatch != null)
		{ 
			currentTagMatch.setTagValue("");
			currentTagMatch.setPage(0);
			currentTagMatch.setX1(0);
			currentTagMatch.setX2(0);
			currentTagMatch.setY1(0);
			currentTagMatch.setY2(0);		
			if (currentTagMatch.isGrouping())
			{
				currentTagMatch.getChildren().clear();
				currentTagMatch.compileGrouping();
				currentTagMatch.setStartInStream(0);
				currentTagMatch.setEndInStream(0);
			}
		}
	}

}
