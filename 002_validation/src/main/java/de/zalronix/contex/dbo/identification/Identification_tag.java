/*
 * JPA entity for the rectangle of one tag on a doc type's sample page, stored in
 * identification_tag and owned by DocumentDescriptor through docdescriptor_id. Coordinates and
 * size go through NamedRegion, so region code can treat it like an Extag_columndefinition; the
 * name ties it to a TagDefinition.
 */
package de.zalronix.contex.dbo.identification;

import de.zalronix.contex.interfaces.identification.NamedRegion;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * The region of a tag on the sample page of a doc type. The name is the tag definition's name.
 */
@Entity
@Table(name = "identification_tag")
public class Identification_tag implements NamedRegion
{
	/**
	 * Dedicated sequence starting at 1000, one value per insert; the field holds 0 until the
	 * entity is persisted.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "identification_tag_seq")
	@SequenceGenerator(name = "identification_tag_seq", sequenceName = "identification_tag_seq", initialValue = 1000, allocationSize = 1)
	private long id;

	/**
	 * This is matched to a tag definition only by equal name strings, with no foreign key, so
	 * renaming the definition breaks the link.
	 */
	@Column(name = "name")
	private String name;

	@Column(name = "x")
	private double x;

	@Column(name = "y")
	private double y;

	@Column(name = "width")
	private double width;

	@Column(name = "height")
	private double height;

	public Identification_tag()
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
