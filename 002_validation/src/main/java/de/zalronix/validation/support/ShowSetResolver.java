/*
 * Supplies the list of tag configurations to be shown for the current selection.
 */
package de.zalronix.validation.support;

import de.zalronix.contex.dbo.identification.TagConfiguration;

import java.util.List;

public interface ShowSetResolver {

	public List<TagConfiguration> getShowSet();
	
}
