package de.zalronix.contex.impl.documentviewer.tagmatch.view;

import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Component;

/**
 * Wird benachrichtigt, wenn der Wert eines Tags in seiner Komponente geaendert wird.
 */
public interface TagMatchValueListener {

	/**
	 * Gives the text before and after the change, together with the edited tag's component.
	 */
	void tagValueChanged(TagDefinition tagDefinition, TagMatch match, Component component,
			String oldValue, String newValue, boolean adjusting);
}
