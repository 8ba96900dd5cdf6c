/*
 * Drives the ConfigController from configurator-ctx.xml against a rendered sample page, with
 * NamingController put in its place so the name prompt returns "Kopf" without a dialog. renderPage
 * writes the page once for the class; open builds a fresh context for each test, loads the page,
 * lays out the PageViewDecorator and keeps its first child as the overlay that receives synthetic
 * mouse events in page pixels. Every Swing step goes through onEdt, which also waits for work
 * queued with invokeLater, so assertions see the finished state. Helpers choose doc types, find
 * rectangles by text, read cell backgrounds and fire the Delete binding of a table's panel.
 */
package de.zalronix.validation.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.Identification_tag;
import de.zalronix.contex.impl.document.CDocumentFactory;
import de.zalronix.contex.impl.document.PageViewDecorator;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.essentials.gui.LocaleCellRenderer;
import de.zalronix.essentials.gui.markinglabel.MarkingRectangle;
import de.zalronix.validation.configuration.tablemodel.HintTableModel;
import de.zalronix.validation.configuration.tablemodel.TagTableModel;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Locale;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The configurator's jobs, through the context of configurator-ctx.xml on the sample page of the
 * doc type "Formular", driven the way the user's actions drive them: combos, toggles, the Delete
 * key bindings of the tables and mouse drags on the page. Dialogs stay out: the name prompt is
 * answered by a subclass of the controller, and the jobs that need the other dialogs (new doc
 * type, new identifier, edit hint) are not tested here.
 */
class ConfiguratorTest {

	/** Answers the name prompt the way a user types a name. */
	public static class NamingController extends ConfigController {
		@Override
		protected String nameHint(Component comp, String defaultName) {
			return "Kopf";
		}
	}

	@TempDir
	static File dir;

	private static File page;

	private ConfigController controller;

	private ConfigView view;

	private JComponent overlay;

	/** The sample page as the comment of the sample data describes it. */
	@BeforeAll
	static void renderPage() throws Exception {
		// Each label is drawn at x 100 and each value at x 350, on baselines 300 + 42i for even i:
		// Name 300, Vorname 384, Strasse 468, PLZ 552, Ort 636, Datum 720.
		BufferedImage image = new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 1000, 1400);
		g.setColor(Color.BLACK);
		g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 48));
		g.drawString("RECHNUNG", 100, 150);
		g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 36));
		String[] lines = { "Name:", "Mustermann", "Vorname:", "Max", "Strasse:", "Hauptstrasse 5", "PLZ:", "12345",
				"Ort:", "Berlin", "Datum:", "01.02.2026" };
		for (int i = 0; i < lines.length; i += 2) {
			g.drawString(lines[i], 100, 300 + 42 * i);
			g.drawString(lines[i + 1], 350, 300 + 42 * i);
		}
		g.dispose();
		page = new File(dir, "formular.png");
		ImageIO.write(image, "png", page);
	}

	/** What Configurator.main does with the chosen file. */
	@BeforeEach
	void open() throws Exception {
		GenericApplicationContext ctx = new GenericApplicationContext();
		new XmlBeanDefinitionReader(ctx).loadBeanDefinitions("classpath:configurator-ctx.xml");
		// Changing the class name before refresh makes the context create NamingController under
		// the same bean name.
		ctx.getBeanDefinition("configController").setBeanClassName(NamingController.class.getName());
		ctx.refresh();
		controller = ctx.getBean("configController", ConfigController.class);
		view = controller.getConfigView();
		final CDocument doc = CDocumentFactory.createDocument(page.toURI());
		onEdt(new Runnable() {
			public void run() {
				controller.setDocument(doc);
				PageViewDecorator decorator = find(controller.getDocumentView().getComponent(), PageViewDecorator.class);
				// Without a size and layout the overlay has no bounds, and dispatched mouse events
				// would not land on the page.
				decorator.setSize(decorator.getPreferredSize());
				decorator.doLayout();
				overlay = (JComponent) decorator.getComponent(0);
			}
		});
	}

	@Test
	void startShowsTheFormTypeAndTheStoredRectanglesOfTheChosenDocType() throws Exception {
		assertEquals("Rechnung", String.valueOf(view.getCbFormType().getSelectedItem()));
		assertEquals(2, view.getCbDocType().getItemCount());
		// Before any choice the doc type is "Standard", which has no stored rectangles.
		assertEquals("Standard", String.valueOf(view.getCbDocType().getSelectedItem()));
		assertEquals(3, view.getTableColumns().getRowCount());
		assertEquals("Name", view.getTableDataTags().getValueAt(0, 0));
		assertEquals(6, view.getTableDataTags().getRowCount());
		assertEquals(0, rectangles());
		assertFalse(controller.isConfigChanged());

		chooseDocType("Formular");
		assertEquals(10, rectangles());
		// The stored Name region of "Formular" in page pixels: x 330..830, y 252..322.
		assertEquals(new Rectangle(330, 252, 500, 70), rectangle("Name").getRectangle());
		assertEquals("Titel", view.getTableIdentifier().getValueAt(0, 0));
		assertEquals(Locale.GERMANY, localeCombo().getSelectedItem());
		assertEquals(Color.GREEN, background(view.getTableColumns(), 0));
		assertFalse(controller.isConfigChanged());
	}

	@Test
	void drawnRectanglesTakeTheNextUnassignedTagAndColumn() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				view.getBtnAssignTags().doClick();
			}
		});
		assertEquals(0, view.getTableDataTags().getSelectedRow());
		// A press at (330, 252) and a release at (830, 322) give the rectangle 330, 252, 500, 70;
		// the tag stores it relative to the page: 330 / 1000 = 0.33 and 252 / 1400 = 0.18.
		drag(330, 252, 830, 322);
		MarkingRectangle name = rectangle("Name");
		assertEquals(new Color(255, 255, 0, 64), name.getColor());
		Identification_tag tag = (Identification_tag) name.getUserObject();
		assertEquals(0.33, tag.getX(), 1e-9);
		assertEquals(0.18, tag.getY(), 1e-9);
		assertEquals(1, view.getTableDataTags().getSelectedRow());
		assertEquals(Color.GREEN, background(view.getTableDataTags(), 0));
		assertTrue(controller.isConfigChanged());

		// "Name" once more: the rectangle is taken back
		onEdt(new Runnable() {
			public void run() {
				view.getTableDataTags().setRowSelectionInterval(0, 0);
			}
		});
		// With Name selected again the new drag replaces its earlier rectangle, so there is still
		// one rectangle and one tag.
		drag(330, 400, 830, 470);
		assertEquals(1, rectangles());
		assertEquals(1, docType().getTags().size());

		onEdt(new Runnable() {
			public void run() {
				view.getBtnAssignColumn().doClick();
			}
		});
		assertEquals(0, view.getTableColumns().getSelectedRow());
		// The first unassigned column, "Artikel", takes the region, and the selection moves on to
		// the next row.
		drag(80, 868, 500, 1036);
		assertEquals("Artikel", docType().getColumnDefinitions().iterator().next().getName());
		assertEquals(1, view.getTableColumns().getSelectedRow());
		assertEquals(Color.GREEN, background(view.getTableColumns(), 0));
	}

	@Test
	void hintIsRenamedAndDeletedFromItsTable() throws Exception {
		chooseDocType("Formular");
		final JTable table = view.getTableIdentifier();
		onEdt(new Runnable() {
			public void run() {
				view.getBtnAssignIdentifier().doClick();
				table.setRowSelectionInterval(0, 0);
				// what the menu item "Umbenennen" does with the selected row
				controller.renameHint(((HintTableModel) table.getModel()).getData().get(0));
			}
		});
		// "Kopf" comes from NamingController.nameHint; the rectangle's text follows the renamed
		// hint.
		assertEquals("Kopf", table.getValueAt(0, 0));
		assertEquals("Kopf", rectangle("Kopf").getText());
		assertTrue(controller.isConfigChanged());

		// Reset so that the following assertion shows the delete alone marking the configuration
		// as changed.
		controller.setConfigChanged(false);
		onEdt(new Runnable() {
			public void run() {
				table.setRowSelectionInterval(0, 0);
			}
		});
		pressDelete(table);
		assertEquals(0, table.getRowCount());
		assertTrue(docType().getHints().isEmpty());
		// One of the 10 stored rectangles of "Formular" goes with the hint.
		assertEquals(9, rectangles());
		assertTrue(controller.isConfigChanged());
	}

	@Test
	void columnAndTagRegionsAreDeletedFromTheirTables() throws Exception {
		chooseDocType("Formular");
		final JTable columns = view.getTableColumns();
		onEdt(new Runnable() {
			public void run() {
				view.getBtnAssignColumn().doClick();
				columns.setRowSelectionInterval(0, 0);
			}
		});
		pressDelete(columns);
		assertFalse(controller.isColumnAssigned("Artikel"));
		assertEquals(9, rectangles());
		assertTrue(controller.isConfigChanged());

		final JTable tags = view.getTableDataTags();
		onEdt(new Runnable() {
			public void run() {
				view.getBtnAssignTags().doClick();
				// what the menu item "Delete" of the tag table does with the selected row
				controller.deleteTag(((TagTableModel) tags.getModel()).getData().get(0));
				// Cleared so that background reads the unselected colour, where white marks an
				// unassigned row.
				columns.clearSelection();
			}
		});
		assertFalse(controller.isTagAssigned("Name"));
		// The column delete left 9 rectangles; the tag delete removes one more.
		assertEquals(8, rectangles());
		assertEquals(Color.WHITE, background(columns, 0));
		assertEquals(Color.WHITE, background(tags, 0));
	}

	@Test
	void movedAndResizedRectangleMovesItsStoredRegion() throws Exception {
		chooseDocType("Formular");
		onEdt(new Runnable() {
			public void run() {
				view.getBtnAssignTags().doClick();
			}
		});
		Identification_tag name = (Identification_tag) rectangle("Name").getUserObject();
		// The press falls inside the Name rectangle (330..830, 252..322), so the drag moves it by
		// 20, 20: x 350 / 1000 = 0.35 and y 272 / 1400.
		drag(500, 280, 520, 300);
		assertEquals(0.35, name.getX(), 1e-9);
		assertEquals(272 / 1400.0, name.getY(), 1e-9);
		assertTrue(controller.isConfigChanged());

		controller.setConfigChanged(false);
		// After the move the rectangle spans x 350..850, y 272..342, so (850, 342) is its lower
		// right corner; dragging it to (900, 372) makes it 550 wide (0.55) and 100 high (100 /
		// 1400).
		drag(850, 342, 900, 372);
		assertEquals(0.55, name.getWidth(), 1e-9);
		assertEquals(100 / 1400.0, name.getHeight(), 1e-9);
		assertTrue(controller.isConfigChanged());
	}

	@Test
	void chosenLocaleGoesToDocTypeAndDocument() throws Exception {
		chooseDocType("Formular");
		onEdt(new Runnable() {
			public void run() {
				localeCombo().setSelectedItem(Locale.FRANCE);
			}
		});
		assertEquals(Locale.FRANCE, docType().getLocale());
		assertEquals(Locale.FRANCE, controller.getModel().getDocument().getLocale());
		assertTrue(controller.isConfigChanged());
	}

	@Test
	void choosingADocTypeShowsThePageOfTheModel() throws Exception {
		File tiff = new File(dir, "two-pages.tif");
		// A two-page TIFF built from the sample page, so the document has a page 1 to select.
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(tiff);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		writer.writeToSequence(new IIOImage(ImageIO.read(page), null, null), null);
		writer.writeToSequence(new IIOImage(ImageIO.read(page), null, null), null);
		writer.endWriteSequence();
		out.close();
		final CDocument doc = CDocumentFactory.createDocument(tiff.toURI());
		onEdt(new Runnable() {
			public void run() {
				controller.setDocument(doc);
				// Page 1 is selected before the doc type is chosen; the assertion checks that
				// choosing it keeps the view on that page.
				controller.getModel().setSelectedPage(1);
			}
		});

		chooseDocType("Formular");

		assertEquals(1, controller.getDocumentView().getSelectedPage());
	}

	private void chooseDocType(final String name) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				JComboBox combo = view.getCbDocType();
				for (int i = 0; i < combo.getItemCount(); i++) {
					// There is no break, so the last matching item wins; when nothing matches the
					// selection stays as it was.
					if (name.equals(String.valueOf(combo.getItemAt(i)))) {
						combo.setSelectedIndex(i);
					}
				}
			}
		});
	}

	private DocumentDescriptor docType() {
		return controller.getModel().getDocType();
	}

	private int rectangles() {
		return controller.getDocumentView().getRectangles().size();
	}

	private MarkingRectangle rectangle(String text) {
		for (MarkingRectangle r : controller.getDocumentView().getRectangles()) {
			if (text.equals(r.getText())) {
				return r;
			}
		}
		throw new AssertionError("no rectangle " + text);
	}

	private JComboBox localeCombo() {
		for (Component c : view.getComponents()) {
			// The locale combo is a direct child of the view, told apart from the other combos by
			// its renderer.
			if (c instanceof JComboBox && ((JComboBox) c).getRenderer() instanceof LocaleCellRenderer) {
				return (JComboBox) c;
			}
		}
		throw new AssertionError("no locale combo");
	}

	private static Color background(JTable table, int row) {
		// prepareRenderer yields the background as painted, including selection and assignment
		// colours.
		return table.prepareRenderer(table.getCellRenderer(row, 0), row, 0).getBackground();
	}

	/** Press, drag and release with the left button on the page, in page pixels. */
	private void drag(final int x1, final int y1, final int x2, final int y2) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				overlay.dispatchEvent(mouse(MouseEvent.MOUSE_PRESSED, x1, y1));
				overlay.dispatchEvent(mouse(MouseEvent.MOUSE_DRAGGED, x2, y2));
				overlay.dispatchEvent(mouse(MouseEvent.MOUSE_RELEASED, x2, y2));
			}
		});
	}

	private MouseEvent mouse(int id, int x, int y) {
		// Only the drag carries the left button's down mask; press and release pass 0.
		int modifiers = id == MouseEvent.MOUSE_DRAGGED ? MouseEvent.BUTTON1_DOWN_MASK : 0;
		return new MouseEvent(overlay, id, System.currentTimeMillis(), modifiers, x, y, 1, false, MouseEvent.BUTTON1);
	}

	/** The Delete key while the table has the focus: the binding of the table's panel. */
	private static void pressDelete(final JTable table) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// The table's parent is the viewport and its parent the scroll pane;
				// getAncestorOfClass starts above that, at the panel that holds the Delete
				// binding.
				JComponent panel = (JComponent) SwingUtilities.getAncestorOfClass(JComponent.class, table.getParent()
						.getParent());
				// WHEN_ANCESTOR_OF_FOCUSED_COMPONENT is the map the panel uses while the table has
				// the focus, so it is read without moving the focus.
				Object key = panel.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(
						KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
				panel.getActionMap().get(key).actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED,
						null));
			}
		});
	}

	/**
	 * Depth-first; returns the first match in tree order, or null when there is none.
	 */
	private static <T> T find(Component c, Class<T> type) {
		if (type.isInstance(c)) {
			return type.cast(c);
		}
		if (c instanceof Container) {
			for (Component child : ((Container) c).getComponents()) {
				T found = find(child, type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Runs on the event dispatch thread, then lets what it deferred with invokeLater run too. */
	private static void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
		// The empty task runs only after whatever r queued with invokeLater, so on return that
		// work is done as well; invokeAndWait itself must not be called from the event dispatch
		// thread.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
			}
		});
	}
}
