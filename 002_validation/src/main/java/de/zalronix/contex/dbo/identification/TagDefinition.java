/*
 * Base JPA entity of the tag definitions: every subclass shares the tag_definition table, and the
 * tag_type column tells them apart, with TAG for plain instances. Only an id and a name are stored
 * here.
 */
package de.zalronix.contex.dbo.identification;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A named tag definition. The name is the identifier of the TagMatch it describes.
 */
@Entity
@Table(name = "tag_definition")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "tag_type")
@DiscriminatorValue("TAG")
public class TagDefinition
{
	/**
	 * Dedicated sequence starting at 1000, one value per insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "tag_definition_seq")
	@SequenceGenerator(name = "tag_definition_seq", sequenceName = "tag_definition_seq", initialValue = 1000, allocationSize = 1)
	private long id;

	@Column(name = "name")
	private String name;

	/**
	 * Used by JPA and subclasses; the name stays null until setName runs.
	 */
	protected TagDefinition()
	{
	}

	public TagDefinition(final String name)
	{
		this.name = name;
	}

	public String getName()
	{
		return this.name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	@Override
	public String toString()
	{
		return this.name;
	}
}
