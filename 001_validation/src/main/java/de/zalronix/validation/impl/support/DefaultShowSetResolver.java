/*
 * Builds the list of tag configurations that apply to the model's selected category by walking
 * from that category up through its parents. Only CategoryDescriptor elements contribute, in order
 * from the selected element toward the root. When no category is selected, the result is an empty
 * list.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.support.ShowSetResolver;

import java.util.ArrayList;
import java.util.List;

public class DefaultShowSetResolver implements ShowSetResolver{

	private ValidationModel model;


	@Override
	public List<TagConfiguration> getShowSet() {
		return findTagConfigurations(new ArrayList<TagConfiguration>(), model.getSelectedCategory());
	}

	private List<TagConfiguration> findTagConfigurations(List<TagConfiguration> showSet, CategoryElement element){
		if(element == null){
			return showSet;
		}
		if(element instanceof CategoryDescriptor){
			showSet.add(((CategoryDescriptor) element).getTagConfiguration());
		}
		// The recursion ends at the first element whose parent is null.
		return findTagConfigurations(showSet, element.getParent());
	}

	public void setModel(ValidationModel model) {
		this.model = model;
	}
}
