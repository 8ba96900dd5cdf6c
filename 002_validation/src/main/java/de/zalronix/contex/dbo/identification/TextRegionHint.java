/*
 * Persists an identification hint made of an expected text and a rectangle given as four doubles,
 * each in its own column, told apart from other IdentificationHint kinds by the discriminator
 * value. The accessors only read and write the fields, with no range checks, so callers must keep
 * the values relative to the page size.
 */
package de.zalronix.contex.dbo.identification;

import de.zalronix.contex.interfaces.identification.NamedRegion;

import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;

/**
 * A text that is expected inside a region of the page, e.g. the title of a form. The region is
 * relative to the page size.
 */
@Entity
@DiscriminatorValue("TEXT_REGION")
public class TextRegionHint extends IdentificationHint implements NamedRegion
{
	@Column(name = "x")
	private double x;

	@Column(name = "y")
	private double y;

	@Column(name = "width")
	private double width;

	@Column(name = "height")
	private double height;

	@Column(name = "hint_text")
	private String text;

	/**
	 * JPA needs this no-argument constructor to build the entity when loading it; all four numbers
	 * start at 0.0 and the text starts at null.
	 */
	public TextRegionHint()
	{
	}

	public String getText()
	{
		return this.text;
	}

	public void setText(final String text)
	{
		this.text = text;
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
}
