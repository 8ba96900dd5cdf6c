package de.zalronix.contex.interfaces.identification;

import java.awt.Dimension;
import java.awt.Rectangle;

/**
 * A named region of a page. All values are fractions of the page size (0..1), e.g. x=200 on a
 * page 800 wide is stored as 0.25.
 */
public interface NamedRegion
{
	String getName();

	double getX();

	void setX(double x);

	double getY();

	void setY(double y);

	double getWidth();

	void setWidth(double width);

	double getHeight();

	void setHeight(double height);

	/**
	 * Stores the pixel rectangle relative to the page size.
	 */
	default void setRegion(final Rectangle region, final Dimension pageSize)
	{
		// Divides as double, so x=200 on a page 800 wide gives 0.25 instead of integer 0; a zero
		// page width or height gives Infinity or NaN.
		setX(region.x / (double) pageSize.width);
		setY(region.y / (double) pageSize.height);
		setWidth(region.width / (double) pageSize.width);
		setHeight(region.height / (double) pageSize.height);
	}
}
