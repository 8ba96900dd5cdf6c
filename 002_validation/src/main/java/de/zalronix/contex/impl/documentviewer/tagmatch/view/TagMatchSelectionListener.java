package de.zalronix.contex.impl.documentviewer.tagmatch.view;

import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Component;

/**
 * Wird benachrichtigt, wenn die Komponente eines Tags den Fokus bekommt oder verliert.
 */
public interface TagMatchSelectionListener {

	/**
	 * oppositeTagMatch and oppositeComponent describe the other side of the same focus change.
	 */
	void tagMatchSelected(TagDefinition tagDefinition, TagMatch match, TagMatch oppositeTagMatch,
			Component source, Component oppositeComponent);

	void tagMatchDeselected(TagDefinition tagDefinition, TagMatch match, TagMatch oppositeTagMatch,
			Component source, Component oppositeComponent);
}
