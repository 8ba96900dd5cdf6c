/*
 * Leaf tag stored in the shared tag_definition table under discriminator BASIC; it adds no state
 * to TagDefinition.
 */
package de.zalronix.contex.dbo.identification;

import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A leaf tag: one value.
 */
@Entity
@DiscriminatorValue("BASIC")
public class BasicTag extends TagDefinition
{
	protected BasicTag()
	{
	}

	public BasicTag(final String name)
	{
		super(name);
	}
}
