/*
 * Collects tag configurations by walking from a category element up through its parents, adding
 * the configuration of each CategoryDescriptor passed. The element's own configuration comes first
 * and the root's last.
 */
package de.zalronix.validation.util;

import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.TagConfiguration;

import java.util.ArrayList;
import java.util.List;

public class ShowSetBuilder {

	public static List<TagConfiguration> getShowSet(CategoryElement element) {
		return findTagConfigurations(new ArrayList<TagConfiguration>(), element);
	}

	/**
	 * A null element ends the recursion, so null input gives an empty list. Elements that are not
	 * descriptors add nothing, but their parents are still visited.
	 */
	private static List<TagConfiguration> findTagConfigurations(List<TagConfiguration> showSet, CategoryElement element) {
		if (element == null)
			return showSet;
		
		if (element instanceof CategoryDescriptor) {
			CategoryDescriptor cd = (CategoryDescriptor) element;
			showSet.add(cd.getTagConfiguration());
		}
		return findTagConfigurations(showSet, element.getParent());
	}

}
