/*
 * Implements the component callback with an empty bindComponent, so binding through it changes
 * nothing on the component, match or definition.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.support.TagMatchComponentCallback;

import java.awt.Component;

public class DefaultComponentCallback implements TagMatchComponentCallback{

	@Override
	public void bindComponent(Component component, TagMatch tagMatch, TagDefinition tagDefinition) {
	}
}
