package de.zalronix.contex.impl.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.interfaces.document.IPageViewer;
import de.zalronix.essentials.gui.markinglabel.MarkingRectangle;
import de.zalronix.essentials.gui.markinglabel.RectangleMarker;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * Draws, moves, resizes and deletes a rectangle on a page with mouse and key
 * events, as the user does, and checks what the observer is told.
 */
class PageViewDecoratorTest {

	private PageViewDecorator decorator;

	@Test
	void observerHearsCreateMoveResizeDelete() {
		// A white page 300 x 200; the label's preferred size follows the image.
		BufferedImage page = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 300, 200);
		g.dispose();
		final JLabel label = new JLabel(new ImageIcon(page));
		IPageViewer pageView = new IPageViewer() {
			public void setViewPort(JViewport viewport) {
			}

			public JComponent getComponent() {
				return label;
			}
		};
		final List<Integer> codes = new ArrayList<Integer>();
		final List<MarkingRectangle> rects = new ArrayList<MarkingRectangle>();
		Observer observer = new Observer() {
			public void update(Observable o, Object arg) {
				Object[] values = (Object[]) arg;
				codes.add((Integer) values[0]);
				rects.add((MarkingRectangle) values[1]);
				// 1 is RectangleMarker.CREATED.
				if ((Integer) values[0] == 1) {
					// ConfigController may take a new rectangle out again, so it must be there
					assertTrue(((RectangleMarker) o).getRectangles().contains(values[1]));
				}
			}
		};
		decorator = new PageViewDecorator(pageView, observer);
		// Without a layout pass the components have no size, and getDeepestComponentAt would find
		// nothing.
		decorator.setSize(decorator.getPreferredSize());
		decorator.doLayout();
		// Rectangles can be edited only while the component is enabled.
		decorator.setEnabled(true);

		drag(20, 30, 120, 90);
		assertEquals(1, decorator.getRectangles().size());
		MarkingRectangle rect = decorator.getRectangles().get(0);
		// Drawn from (20,30) to (120,90), which gives 100 x 60.
		assertEquals(new Rectangle(20, 30, 100, 60), rect.getRectangle());

		drag(50, 50, 70, 60);
		// (50,50) lies inside and at least GRIP away from every edge, so the rectangle moves by
		// (20,10).
		assertEquals(new Rectangle(40, 40, 100, 60), rect.getRectangle());

		drag(140, 100, 160, 130);
		// (140,100) is the lower right corner of 40..140 x 40..100, so the drag grows the
		// rectangle by (20,30).
		assertEquals(new Rectangle(40, 40, 120, 90), rect.getRectangle());

		// (60,60) lies inside the rectangle, which is still selected after the resize.
		Component target = SwingUtilities.getDeepestComponentAt(decorator, 60, 60);
		// the focus manager hands key events only to a showing component, so headless the
		// event goes straight to the listeners of the component that has the focus after a click
		KeyEvent delete = new KeyEvent(target, KeyEvent.KEY_PRESSED, 0, 0, KeyEvent.VK_DELETE,
				KeyEvent.CHAR_UNDEFINED);
		for (KeyListener listener : target.getKeyListeners()) {
			listener.keyPressed(delete);
		}
		assertTrue(decorator.getRectangles().isEmpty());

		// One event per step: CREATED, MOVED, RESIZED, REMOVED.
		assertEquals(Arrays.asList(1, 2, 3, 0), codes);
		for (MarkingRectangle r : rects) {
			assertSame(rect, r);
		}
	}

	/** Press at (x1,y1), drag to (x2,y2) and release there, like the user. */
	private void drag(int x1, int y1, int x2, int y2) {
		Component target = SwingUtilities.getDeepestComponentAt(decorator, x1, y1);
		target.dispatchEvent(mouse(target, MouseEvent.MOUSE_PRESSED, x1, y1, MouseEvent.BUTTON1));
		// A midpoint step before the end point, as a real drag sends several.
		target.dispatchEvent(mouse(target, MouseEvent.MOUSE_DRAGGED, (x1 + x2) / 2, (y1 + y2) / 2,
				MouseEvent.NOBUTTON));
		target.dispatchEvent(mouse(target, MouseEvent.MOUSE_DRAGGED, x2, y2, MouseEvent.NOBUTTON));
		target.dispatchEvent(mouse(target, MouseEvent.MOUSE_RELEASED, x2, y2, MouseEvent.BUTTON1));
	}

	private static MouseEvent mouse(Component target, int id, int x, int y, int button) {
		// Press and drag carry the button-down mask and release carries none, matching what AWT
		// reports.
		int mask = (id == MouseEvent.MOUSE_RELEASED) ? 0 : InputEvent.BUTTON1_DOWN_MASK;
		return new MouseEvent(target, id, System.currentTimeMillis(), mask, x, y, 1, false, button);
	}
}
