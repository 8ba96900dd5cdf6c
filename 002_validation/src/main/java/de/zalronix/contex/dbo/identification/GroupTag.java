package de.zalronix.contex.dbo.identification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;

/**
 * An ordered group of tag definitions. The children are looked up as child matches of the
 * group's match.
 */
@Entity
@DiscriminatorValue("GROUP")
public class GroupTag extends TagDefinition
{
	/**
	 * The join column lives in tag_definition, so a tag belongs to at most one group.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "group_id")
	@OrderColumn(name = "group_pos")
	private List<TagDefinition> children = new ArrayList<TagDefinition>();

	protected GroupTag()
	{
	}

	public GroupTag(final String name)
	{
		super(name);
	}

	public List<TagDefinition> getChildren()
	{
		return this.children;
	}

	public void addTag(final TagDefinition tag)
	{
		// Appends at the end; duplicates are not checked.
		this.children.add(tag);
	}
}
