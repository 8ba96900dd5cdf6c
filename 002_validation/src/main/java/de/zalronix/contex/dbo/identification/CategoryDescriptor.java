package de.zalronix.contex.dbo.identification;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

/**
 * A category (form type) with the tag configuration shown for it. Its children are sub-categories
 * and doc types.
 */
@Entity
@DiscriminatorValue("CATEGORY")
public class CategoryDescriptor extends CategoryElement
{
	@OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "tagconfiguration_id")
	private TagConfiguration tagConfiguration = new TagConfiguration();

	/**
	 * Never null: a category without stored configuration has an empty one.
	 */
	public TagConfiguration getTagConfiguration()
	{
		// Rows with no tagconfiguration_id load as null. The empty configuration created here is
		// saved through the cascade.
		if (this.tagConfiguration == null)
		{
			this.tagConfiguration = new TagConfiguration();
		}
		return this.tagConfiguration;
	}

	public void addElement(final CategoryElement element)
	{
		// Accepts both categories and doc types.
		addChild(element);
	}
}
