/*
 * Called to bind a UI component to a tag match and its tag definition.
 */
package de.zalronix.validation.support;

import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Component;

public interface TagMatchComponentCallback {
   
   public void bindComponent(Component comp, TagMatch match, TagDefinition tagDef);
   
}
