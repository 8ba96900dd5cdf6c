package de.zalronix.essentials.gui.markinglabel;

import java.awt.Color;
import java.awt.Rectangle;

/**
 * A labelled rectangle in page pixel coordinates, drawn and edited by a
 * {@link RectangleMarker}. The user object is the model element the rectangle
 * stands for.
 */
public class MarkingRectangle {

	/**
	 * Held by reference: RectangleMarker moves and resizes this object in place, so a Rectangle
	 * passed to setRectangle changes with it.
	 */
	private Rectangle rectangle = new Rectangle();

	/**
	 * Default colour; RectangleMarker paints the fill at alpha 48.
	 */
	private Color color = Color.BLUE;

	private String text;

	private Object userObject;

	public Rectangle getRectangle() {
		return rectangle;
	}

	public void setRectangle(Rectangle rectangle) {
		this.rectangle = rectangle;
	}

	public Color getColor() {
		return color;
	}

	public void setColor(Color color) {
		this.color = color;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public Object getUserObject() {
		return userObject;
	}

	public void setUserObject(Object userObject) {
		this.userObject = userObject;
	}
}
