package de.zalronix.essentials.gui.markinglabel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import javax.swing.JComponent;

/**
 * Draws {@link MarkingRectangle}s on a component and lets the user edit them
 * with the mouse while the component is enabled: press-drag-release on free
 * space draws a new rectangle, a click selects one, dragging its inside moves
 * it, dragging its edges or corners resizes it, and the Delete key removes the
 * selected one.
 * <p>
 * Every change is reported to the observers as
 * <code>new Object[]{Integer code, MarkingRectangle rect}</code> with one of the
 * codes {@link #REMOVED}, {@link #CREATED}, {@link #MOVED}, {@link #RESIZED} or
 * {@link #CHANGED}. A created rectangle is already in {@link #getRectangles()}
 * when the observers hear of it, so an observer may take it out again.
 */
public class RectangleMarker extends Observable {

	/**
	 * These codes are the first element of each notification array, and observers compare them as
	 * plain ints, so the values must stay fixed.
	 */
	public static final int REMOVED = 0;

	public static final int CREATED = 1;

	public static final int MOVED = 2;

	public static final int RESIZED = 3;

	/** Any other change of a rectangle. */
	public static final int CHANGED = 4;

	/** Width of the grip zone along the edges, in pixels. */
	private static final int GRIP = 5;

	/** Smallest width and height of a rectangle; smaller drawings are dropped. */
	private static final int MIN_SIZE = 4;

	// drag modes; the edge bits are combined for a resize
	private static final int NONE = 0;
	/**
	 * The edge bits are distinct powers of two so corners can combine, e.g. RIGHT|BOTTOM = 12.
	 * MOVE and DRAW lie above all edge combinations.
	 */
	private static final int LEFT = 1;
	private static final int TOP = 2;
	private static final int RIGHT = 4;
	private static final int BOTTOM = 8;
	private static final int MOVE = 16;
	private static final int DRAW = 32;

	private final List<MarkingRectangle> rectangles = new ArrayList<MarkingRectangle>();

	private final JComponent component;

	private MarkingRectangle selected;

	private int dragMode = NONE;

	private Point dragStart;

	/** Geometry of the selected rectangle when the drag started. */
	private Rectangle original;

	/** The rubber band while a new rectangle is drawn. */
	private Rectangle drawn;

	/**
	 * @param component the component the rectangles are painted on (it calls
	 *            {@link #paint(Graphics)}); its mouse and key events edit them
	 *            while it is enabled.
	 */
	public RectangleMarker(JComponent component) {
		this.component = component;
		// One handler takes both mouse and motion events, so press, drag and release share one
		// drag state.
		Handler handler = new Handler();
		component.addMouseListener(handler);
		component.addMouseMotionListener(handler);
		// Key events arrive only while the component has the focus, which a left press requests.
		component.addKeyListener(new KeyAdapter() {
			@Override
			public void keyPressed(KeyEvent e) {
				if (e.getKeyCode() == KeyEvent.VK_DELETE) {
					deleteSelected();
				}
			}
		});
	}

	/**
	 * The live list of rectangles; changes to it show at the next repaint.
	 */
	public List<MarkingRectangle> getRectangles() {
		return rectangles;
	}

	/**
	 * Paints every rectangle in its colour with its text, the selected one
	 * with a thicker border and a grip, and the rectangle being drawn.
	 */
	public void paint(Graphics g) {
		// Works on a copy so stroke, colour and hints do not leak into the caller's Graphics.
		Graphics2D g2 = (Graphics2D) g.create();
		g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
		FontMetrics fm = g2.getFontMetrics();
		for (MarkingRectangle m : rectangles) {
			Rectangle r = m.getRectangle();
			Color c = m.getColor();
			// The fill uses alpha 48 of 255, so the page stays visible beneath it.
			g2.setColor(new Color(c.getRed(), c.getGreen(), c.getBlue(), 48));
			g2.fillRect(r.x, r.y, r.width, r.height);
			// Outline and grip opaque, the text black, so that faint colours stay readable.
			g2.setColor(new Color(c.getRGB()));
			g2.setStroke(new BasicStroke(m == selected ? 3f : 1f));
			g2.drawRect(r.x, r.y, r.width, r.height);
			if (m == selected) {
				// The grip is a square 2*GRIP wide centred on the lower right corner, e.g. a
				// corner at (140,100) gives 135..145 in x.
				g2.fillRect(r.x + r.width - GRIP, r.y + r.height - GRIP, 2 * GRIP, 2 * GRIP);
			}
			if (m.getText() != null) {
				g2.setColor(Color.BLACK);
				// The baseline sits one ascent plus 2 px below the top edge, so the text lies
				// inside the box.
				g2.drawString(m.getText(), r.x + 4, r.y + fm.getAscent() + 2);
			}
		}
		if (drawn != null) {
			g2.setColor(Color.BLACK);
			g2.setStroke(new BasicStroke(1f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10f,
					new float[] { 4f, 4f }, 0f));
			g2.drawRect(drawn.x, drawn.y, drawn.width, drawn.height);
		}
		g2.dispose();
	}

	/**
	 * Nothing happens while disabled, with no selection, or when the rectangle was already taken
	 * out.
	 */
	private void deleteSelected() {
		MarkingRectangle rect = selected;
		if (component.isEnabled() && (rect != null) && rectangles.remove(rect)) {
			// Cleared before firing, so observers never see a removed rectangle as selected.
			selected = null;
			component.repaint();
			fire(REMOVED, rect);
		}
	}

	private void fire(int code, MarkingRectangle rect) {
		// Observable notifies only after setChanged.
		setChanged();
		notifyObservers(new Object[] { Integer.valueOf(code), rect });
		// an observer may have taken the rectangle out or changed its colour or text
		if (!rectangles.contains(selected)) {
			selected = null;
		}
		component.repaint();
	}

	/**
	 * The drag mode a press at p starts: edge bits or MOVE for the topmost
	 * rectangle under p, DRAW on free space. Sets hit to that rectangle.
	 */
	private int modeAt(Point p, MarkingRectangle[] hit) {
		// Walks from the end, the last painted and so topmost rectangle, so the top one wins where
		// rectangles overlap.
		for (int i = rectangles.size() - 1; i >= 0; i--) {
			MarkingRectangle m = rectangles.get(i);
			Rectangle r = m.getRectangle();
			Rectangle grip = new Rectangle(r);
			// Grown by GRIP on every side so an edge can be grabbed from just outside, e.g. x
			// 40..140 accepts a press from 35 to 144.
			grip.grow(GRIP, GRIP);
			if (!grip.contains(p)) {
				continue;
			}
			int mode = NONE;
			// the lower right corner wins over the upper left one on small rectangles
			if (Math.abs(p.x - (r.x + r.width)) <= GRIP) {
				mode |= RIGHT;
			} else if (Math.abs(p.x - r.x) <= GRIP) {
				mode |= LEFT;
			}
			if (Math.abs(p.y - (r.y + r.height)) <= GRIP) {
				mode |= BOTTOM;
			} else if (Math.abs(p.y - r.y) <= GRIP) {
				mode |= TOP;
			}
			if ((mode == NONE) && r.contains(p)) {
				mode = MOVE;
			}
			if (mode != NONE) {
				hit[0] = m;
				return mode;
			}
		}
		// Also returned when there are no rectangles.
		return DRAW;
	}

	private static Cursor cursorFor(int mode) {
		switch (mode) {
		case MOVE:
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		case LEFT:
			return Cursor.getPredefinedCursor(Cursor.W_RESIZE_CURSOR);
		case RIGHT:
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		case TOP:
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		case BOTTOM:
			return Cursor.getPredefinedCursor(Cursor.S_RESIZE_CURSOR);
		case LEFT | TOP:
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		case RIGHT | TOP:
			return Cursor.getPredefinedCursor(Cursor.NE_RESIZE_CURSOR);
		case LEFT | BOTTOM:
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		case RIGHT | BOTTOM:
			return Cursor.getPredefinedCursor(Cursor.SE_RESIZE_CURSOR);
		// DRAW gets a crosshair.
		default:
			return Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR);
		}
	}

	/** Keeps a point inside the component. */
	private Point clamp(Point p) {
		// The upper bound is the full width and height, one past the last pixel, so a drag can
		// reach the far border.
		return new Point(Math.max(0, Math.min(p.x, component.getWidth())), Math.max(0, Math.min(p.y, component
				.getHeight())));
	}

	private class Handler extends MouseAdapter {

		@Override
		public void mouseMoved(MouseEvent e) {
			// A null cursor while disabled makes the component use its parent's cursor.
			component.setCursor(component.isEnabled() ? cursorFor(modeAt(e.getPoint(), new MarkingRectangle[1]))
					: null);
		}

		@Override
		public void mousePressed(MouseEvent e) {
			if (!component.isEnabled() || (e.getButton() != MouseEvent.BUTTON1)) {
				return;
			}
			// Takes the focus so the Delete key reaches the key listener.
			component.requestFocusInWindow();
			MarkingRectangle[] hit = new MarkingRectangle[1];
			dragMode = modeAt(e.getPoint(), hit);
			dragStart = clamp(e.getPoint());
			// A press on free space clears the selection.
			selected = hit[0];
			if (selected != null) {
				// The geometry at press time; every drag step works from it and dragStart, so
				// offsets never accumulate.
				original = new Rectangle(selected.getRectangle());
			} else {
				drawn = new Rectangle(dragStart);
			}
			component.repaint();
		}

		@Override
		public void mouseDragged(MouseEvent e) {
			// Ignores drags not begun by a left press on an enabled component.
			if (dragMode == NONE) {
				return;
			}
			Point p = clamp(e.getPoint());
			int dx = p.x - dragStart.x;
			int dy = p.y - dragStart.y;
			if (dragMode == DRAW) {
				// Rebuilt from dragStart each step; add spans it to p in any direction.
				drawn = new Rectangle(dragStart);
				drawn.add(p);
			} else if (dragMode == MOVE) {
				// Keeps the whole rectangle inside, e.g. on a component 300 wide a rectangle 100
				// wide stops at x=200.
				int x = Math.max(0, Math.min(original.x + dx, component.getWidth() - original.width));
				int y = Math.max(0, Math.min(original.y + dy, component.getHeight() - original.height));
				selected.getRectangle().setLocation(x, y);
			} else {
				// Works on corner coordinates so a dragged edge moves alone and the opposite edge
				// stays fixed.
				int x1 = original.x;
				int y1 = original.y;
				int x2 = original.x + original.width;
				int y2 = original.y + original.height;
				if ((dragMode & LEFT) != 0) {
					// An edge stops MIN_SIZE short of the opposite one, e.g. the left edge at x2-4
					// at most.
					x1 = Math.min(x1 + dx, x2 - MIN_SIZE);
				}
				if ((dragMode & RIGHT) != 0) {
					x2 = Math.max(x2 + dx, x1 + MIN_SIZE);
				}
				if ((dragMode & TOP) != 0) {
					y1 = Math.min(y1 + dy, y2 - MIN_SIZE);
				}
				if ((dragMode & BOTTOM) != 0) {
					y2 = Math.max(y2 + dy, y1 + MIN_SIZE);
				}
				selected.getRectangle().setBounds(x1, y1, x2 - x1, y2 - y1);
			}
			component.repaint();
		}

		@Override
		public void mouseReleased(MouseEvent e) {
			if ((dragMode == NONE) || (e.getButton() != MouseEvent.BUTTON1)) {
				return;
			}
			// Applies the release point as a final drag step, since no drag event may have arrived
			// there.
			mouseDragged(e);
			int mode = dragMode;
			// Reset before firing, so later drag events and observers see no drag in progress.
			dragMode = NONE;
			if (mode == DRAW) {
				Rectangle r = drawn;
				drawn = null;
				// Smaller drawings, including a plain click on free space, are dropped without
				// notice. The repaint clears the rubber band.
				if ((r.width >= MIN_SIZE) && (r.height >= MIN_SIZE)) {
					MarkingRectangle rect = new MarkingRectangle();
					rect.setRectangle(r);
					// Added and selected before firing, so an observer finds it in the list and
					// may remove it.
					rectangles.add(rect);
					selected = rect;
					fire(CREATED, rect);
				} else {
					component.repaint();
				}
			} else if (mode == MOVE) {
				// Only a real change is reported; a click on a rectangle just selects it.
				if (!selected.getRectangle().getLocation().equals(original.getLocation())) {
					fire(MOVED, selected);
				}
			} else if (!selected.getRectangle().equals(original)) {
				fire(RESIZED, selected);
			}
		}
	}
}
