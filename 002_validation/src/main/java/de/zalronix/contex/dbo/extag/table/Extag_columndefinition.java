/*
 * JPA entity for the rectangle a table column occupies on a doc type's sample page, kept in
 * extag_columndefinition and owned by DocumentDescriptor through its docdescriptor_id join column.
 * Position and size come through NamedRegion, so region code can handle it like an
 * Identification_tag; name, tag name and the mandatory flag are plain bean properties.
 */
package de.zalronix.contex.dbo.extag.table;

import de.zalronix.contex.interfaces.identification.NamedRegion;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The region of a table column on the sample page of a doc type. Name and tag name are the
 * column's tag definition name.
 */
@Entity
@Table(name = "extag_columndefinition")
public class Extag_columndefinition implements NamedRegion
{
	/**
	 * Ids come from a dedicated database sequence that starts at 1000 and hands out one value per
	 * insert; the field holds 0 until the entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "extag_columndefinition_seq")
	@SequenceGenerator(name = "extag_columndefinition_seq", sequenceName = "extag_columndefinition_seq", initialValue = 1000, allocationSize = 1)
	private long id;

	@Column(name = "name")
	private String name;

	@Column(name = "tagname")
	private String tagname;

	@Column(name = "mandatory")
	private boolean mandatory;

	@Column(name = "x")
	private double x;

	@Column(name = "y")
	private double y;

	@Column(name = "width")
	private double width;

	@Column(name = "height")
	private double height;

	/**
	 * JPA needs this public no-argument constructor to load rows.
	 */
	public Extag_columndefinition()
	{
	}

	@Override
	public String getName()
	{
		return this.name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public String getTagname()
	{
		return this.tagname;
	}

	public void setTagname(final String tagname)
	{
		this.tagname = tagname;
	}

	public boolean isMandatory()
	{
		return this.mandatory;
	}

	public void setMandatory(final boolean mandatory)
	{
		this.mandatory = mandatory;
	}

	@Override
	public double getX()
	{
		return this.x;
	}

	@Override
	public void setX(final double x)
	{
		this.x = x;
	}

	@Override
	public double getY()
	{
		return this.y;
	}

	@Override
	public void setY(final double y)
	{
		this.y = y;
	}

	@Override
	public double getWidth()
	{
		return this.width;
	}

	@Override
	public void setWidth(final double width)
	{
		this.width = width;
	}

	@Override
	public double getHeight()
	{
		return this.height;
	}

	@Override
	public void setHeight(final double height)
	{
		this.height = height;
	}

	/**
	 * Returns the name, which is null on a new instance until setName runs.
	 */
	@Override
	public String toString()
	{
		return this.name;
	}
}
