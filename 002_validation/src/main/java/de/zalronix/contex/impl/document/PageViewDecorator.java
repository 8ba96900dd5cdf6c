package de.zalronix.contex.impl.document;

import de.zalronix.contex.interfaces.document.IPageViewer;
import de.zalronix.essentials.gui.markinglabel.MarkingRectangle;
import de.zalronix.essentials.gui.markinglabel.RectangleMarker;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.util.List;
import java.util.Observer;

import javax.swing.JComponent;

/**
 * Shows the component of a page view with a {@link RectangleMarker} on top, so
 * that {@link MarkingRectangle}s are painted over the page and, while the
 * decorator is enabled, drawn and edited by the user. Rectangles are in page
 * pixel coordinates: page and overlay both sit at the decorator's origin.
 */
public class PageViewDecorator extends JComponent {

	private static final long serialVersionUID = 1L;

	private final JComponent pageComponent;

	private final Overlay overlay;

	private final RectangleMarker marker;

	/**
	 * @param pageView the page shown under the rectangles
	 * @param observer is told about every change of a rectangle (see
	 *            {@link RectangleMarker}); the observable it gets is the marker
	 */
	public PageViewDecorator(IPageViewer pageView, Observer observer) {
		pageComponent = pageView.getComponent();
		overlay = new Overlay();
		overlay.setFocusable(true);
		marker = new RectangleMarker(overlay);
		if (observer != null) {
			marker.addObserver(observer);
		}
		// the first child is the topmost one: it gets the mouse
		add(overlay);
		add(pageComponent);
	}

	/**
	 * Turns drawing and editing on or off; the rectangles stay visible.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		// Only the overlay is switched. The page component keeps its own enabled state.
		overlay.setEnabled(enabled);
	}

	/**
	 * Replaces the rectangles shown by the ones given.
	 */
	public void setRectangles(List<MarkingRectangle> rectangles) {
		List<MarkingRectangle> list = marker.getRectangles();
		// The list is filled in place because the marker holds it. The elements are added, so
		// later changes to the argument list have no effect here.
		list.clear();
		list.addAll(rectangles);
		repaint();
	}

	/**
	 * The live list of rectangles.
	 */
	public List<MarkingRectangle> getRectangles() {
		return marker.getRectangles();
	}

	@Override
	public Dimension getPreferredSize() {
		// Sized by the page alone, since the overlay has no size of its own.
		return pageComponent.getPreferredSize();
	}

	@Override
	public void doLayout() {
		Dimension size = pageComponent.getPreferredSize();
		for (Component c : getComponents()) {
			// Page and overlay get the same bounds at the origin, so rectangle coordinates and
			// page pixels coincide.
			c.setBounds(0, 0, size.width, size.height);
		}
	}

	@Override
	public boolean isOptimizedDrawingEnabled() {
		// the children overlap
		return false;
	}

	private class Overlay extends JComponent {

		private static final long serialVersionUID = 1L;

		@Override
		protected void paintComponent(Graphics g) {
			// There is no super call. The overlay shows only what the marker paints, and the page
			// below stays visible.
			marker.paint(g);
		}
	}
}
