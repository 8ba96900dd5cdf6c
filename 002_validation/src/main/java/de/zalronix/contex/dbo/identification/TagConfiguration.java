/*
 * JPA entity holding a category's top-level tag definitions in display order; a CategoryDescriptor
 * owns one through a one-to-one link.
 */
package de.zalronix.contex.dbo.identification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderColumn;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The tag definitions of one category, in display order.
 */
@Entity
@Table(name = "tag_configuration")
public class TagConfiguration
{
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "tag_configuration_seq")
	@SequenceGenerator(name = "tag_configuration_seq", sequenceName = "tag_configuration_seq", initialValue = 1000, allocationSize = 1)
	private long id;

	/**
	 * conf_pos stores each tag's list index, so reordering the list is persisted; a tag removed
	 * from the list is deleted, and its group or table children go with it by cascade.
	 */
	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "configuration_id")
	@OrderColumn(name = "conf_pos")
	private List<TagDefinition> tags = new ArrayList<TagDefinition>();

	public List<TagDefinition> getTags()
	{
		return this.tags;
	}
}
