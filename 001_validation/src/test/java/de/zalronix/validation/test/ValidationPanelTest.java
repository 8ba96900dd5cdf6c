/*
 * Runs the validation program end to end on one rendered page: once per class a white page with
 * six label and value lines is drawn, written as PNG to a temporary directory and sent through the
 * OCR service, and the first non-default doc type of the sample master is read from the database.
 * Before each test the extraction engine analyzes that document with random confidences, and a
 * fresh Spring context builds ValidationPanel, whose controller gets a container holding the
 * document. Tests then act as a user would, calling focus listeners, setting text, dispatching
 * mouse events and running actions from the view's input map, and check model, views and callback.
 * The document is static and shared; startProgram resets its form type, doc type and tags each
 * time.
 */
package de.zalronix.validation.test;

import de.zalronix.validation.Components;
import com.jeta.forms.components.panel.FormPanel;
import de.zalronix.contex.impl.document.image.highlighting.HighlightStrategy;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.dao.identification.DocumentDescriptorDAO;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.CDocumentFactory;
import de.zalronix.contex.impl.document.DocumentContainerViewer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.EngineInterface;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.DefaultTagMatchViewElement;
import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.contex.service.abbyy.AbbyyServiceClient;
import de.zalronix.tools.ccbox.CCBox;
import de.zalronix.validation.actions.ValidationCallback;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.impl.support.DefaultColorStrategy;
import de.zalronix.validation.impl.view.DefaultThumbnailView;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.util.ValidationAnnotationPostProcessor;
import de.zalronix.validation.view.DocumentValidationView;
import de.zalronix.validation.view.ValidationView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The jobs of the validation program, on the sample page of doc type "Formular", built as
 * ValidationPanel.main builds them (OCR once; extraction, context and views anew for each test).
 */
public class ValidationPanelTest {

	/**
	 * Static, so JUnit creates the directory once for the class.
	 */
	@TempDir
	static File dir;

	/**
	 * The page PNG; choosingAThumbnailSelectsThePage builds a second document from it.
	 */
	static File file;
	/**
	 * Its parent's path serves as the form type and its identifier as the doc type of every
	 * document set up here.
	 */
	static DocumentDescriptor formular;
	/**
	 * The OCR result, shared by all tests; startProgram overwrites its types and tags before each
	 * one.
	 */
	static CDocument doc;

	/**
	 * Built anew in startProgram and closed in close after each test.
	 */
	GenericApplicationContext ctx;
	ValidationController controller;
	ValidationView view;
	JComponent viewComponent;
	JComponent docPanel;
	CDocumentContainer<CDocument> container;
	/**
	 * The same list is set on doc, so changing confidences here changes the document's tags.
	 */
	List<TagMatch> tags;

	@BeforeAll
	static void ocrSamplePage() throws Exception {
		CXLogger.initialize();
		// 1000 by 1400 pixels; the test coordinates below are in these pixels.
		BufferedImage page = new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 1000, 1400);
		g.setColor(Color.BLACK);
		g.setFont(new Font("SansSerif", Font.BOLD, 48));
		g.drawString("RECHNUNG", 100, 150);
		g.setFont(new Font("SansSerif", Font.PLAIN, 36));
		String[][] lines = { { "Name:", "Mustermann" }, { "Vorname:", "Max" }, { "Strasse:", "Hauptstrasse 5" },
				{ "PLZ:", "12345" }, { "Ort:", "Berlin" }, { "Datum:", "01.02.2026" } };
		// Baselines are 84 pixels apart from 300, so row i sits at 300 + 84 * i: Ort (i = 4) at
		// 636, Datum at 720; labels start at x 100, values at x 350.
		for (int i = 0; i < lines.length; i++) {
			g.drawString(lines[i][0], 100, 300 + 84 * i);
			g.drawString(lines[i][1], 350, 300 + 84 * i);
		}
		g.dispose();
		file = new File(dir, "page.png");
		ImageIO.write(page, "png", file);

		DocumentDescriptorDAO dao = new DocumentDescriptorDAO();
		try {
			List<DocumentDescriptor> descriptors = dao.getAllByMasterAndSubcat(1, 1);
			Iterator<DocumentDescriptor> it = descriptors.iterator();
			// Removing through the iterator avoids a ConcurrentModificationException; with only
			// default descriptors left, get(0) below throws.
			while (it.hasNext()) {
				if (it.next().isDefault()) {
					it.remove();
				}
			}
			formular = descriptors.get(0);
		} finally {
			// In finally, so the entity manager closes even when the query or get(0) fails.
			dao.getEntityManager().close();
		}
		doc = CDocumentFactory.createDocument(file.toURI());
		// Only the payload of the file document is used; the document performOCR returns replaces
		// it.
		doc = new AbbyyServiceClient().performOCR(0, doc.getPayload());
	}

	@BeforeEach
	void startProgram() throws Exception {
		// Reset before each test because choosingAnotherDocTypeInTheCombos changes the doc type of
		// the shared document.
		doc.setFormtype(formular.getParent().getPath());
		doc.setDocumentType(formular.getIdentifier());
		EngineInterface extagService = (EngineInterface) ContexServiceLocator.getInstance().getService(EngineInterface.class);
		tags = extagService.analyzeDocument("Master 1", "tarmed", doc, 0);
		for (TagMatch tagMatch : tags) {
			for (TagMatch tm : tagMatch.nongrouping()) {
				// Confidences are random, so colour checks run the actual confidence through
				// DefaultColorStrategy instead of comparing fixed colours.
				tm.setConfidence(Math.random());
			}
		}
		// Fresh tags replace any a previous test changed.
		doc.setTags(tags);

		ctx = context();
		ValidationPanel validationPanel = (ValidationPanel) ctx.getBean("ValidationPanel");
		container = new CDocumentContainer<CDocument>(new CDocument[] { doc });
		controller = validationPanel.getController();
		// The component and view are read only after the container is set.
		controller.setDocumentContainer(container);
		viewComponent = validationPanel.getComponent();
		view = controller.getView();
		docPanel = ctx.getBean(DocumentValidationView.class).getComponent();
	}

	/** The program's context as ValidationPanel.main builds it. */
	public static GenericApplicationContext context() {
		GenericApplicationContext ctx = new GenericApplicationContext();
		new XmlBeanDefinitionReader(ctx).loadBeanDefinitions("classpath*:**/validation-ctx.xml");
		// The scan runs before refresh, so what it adds is in place when the singletons are
		// created.
		new ValidationAnnotationPostProcessor(ctx).scan("de.zalronix");
		ctx.refresh();
		// configure runs after refresh, when all singletons exist.
		for (Configurable c : ctx.getBeansOfType(Configurable.class).values()) {
			c.configure();
		}
		((ValidationContext) ctx.getBean("validationContext")).setMaster(1);
		return ctx;
	}

	@AfterEach
	void close() {
		// Contexts built inside a test, as in aSecondViewOfTheSameFormLeavesTheFirstOneWhole, are
		// closed there.
		ctx.close();
	}

	@Test
	void startShowsDocTypeAndOneColouredFieldPerTag() {
		// The first combo holds the form type, the second the doc type.
		List<CCBox> combos = Components.find(view.getFormtypeView().getComponent(), CCBox.class);
		assertEquals("Rechnung", ((CategoryElement) combos.get(0).getSelectedItem()).getIdentifier());
		assertEquals("Formular", ((DocumentDescriptor) combos.get(1).getSelectedItem()).getIdentifier());
		assertEquals("Formular", controller.getModel().getDocType().getIdentifier());

		String[][] expected = { { "Name", "Mustermann" }, { "Vorname", "Max" }, { "Strasse", "Hauptstrasse 5" },
				{ "PLZ", "12345" }, { "Ort", "Berlin" }, { "Datum", "01.02.2026" } };
		// One view element per leaf tag, six in all.
		assertEquals(expected.length, Components.find(view.getTagMatchView().getComponent(), DefaultTagMatchViewElement.class).size());
		for (String[] e : expected) {
			assertEquals(e[1], field(e[0]).getText(), e[0]);
			assertEquals(new DefaultColorStrategy().convert(match(e[0]).getConfidence()), field(e[0]).getBackground(), e[0]);
		}
		assertEquals(1, Components.find(view.getTagMatchView().getComponent(), JTable.class).size(), "table Positionen");
		// Building the views does not count as a content change.
		assertFalse(controller.hasContentChanged());
	}

	@Test
	void movingToATagFieldMakesItCurrentAndShowsItsImagePatch() {
		JComponent patch = view.getImagePatchView().getComponent();
		// The patch view is never shown, so it is sized by hand before painting; no tag is current
		// yet, so it paints nothing dark.
		patch.setSize(300, 100);
		assertEquals(0, darkPixels(patch));

		// A null origin means focus arrives from outside, so only focusGained fires.
		move(null, field("Name"));
		move(field("Name"), field("Ort"));

		assertSame(match("Ort"), controller.getModel().getCurrentTagMatch());
		assertTrue(darkPixels(patch) > 50);
		// only the current tag is framed as selected on the page: "Ort" at baseline 636, "Name" at 300
		assertTrue(selectionPixels(600, 650) > 0);
		assertEquals(0, selectionPixels(260, 320));
	}

	@Test
	void theCurrentTagIsScrolledIntoView() {
		JScrollPane pane = (JScrollPane) view.getTagMatchView().getComponent();
		// laid out as a shown pane is
		pane.addNotify();
		// A small viewport, so not all fields fit at once and the pane has to scroll.
		pane.setSize(200, 60);
		pane.validate();
		// The order jumps down and back up, so scrolling in both directions is checked.
		for (String tag : new String[] { "Datum", "Name", "PLZ", "Ort" }) {
			move(null, field(tag));
			Component shown = pane.getViewport().getView();
			// The field's bounds, converted from its parent into the view's coordinates, must lie
			// inside the visible rectangle.
			assertTrue(pane.getViewport().getViewRect().contains(
					SwingUtilities.convertRectangle(field(tag).getParent(), field(tag).getBounds(), shown)), tag);
		}
	}

	@Test
	void aSecondViewOfTheSameFormLeavesTheFirstOneWhole() throws Exception {
		// Counted before the second context exists.
		int forms = Components.find(viewComponent, FormPanel.class).size();
		GenericApplicationContext second = context();
		try {
			ValidationPanel panel = (ValidationPanel) second.getBean("ValidationPanel");
			panel.getController().setDocumentContainer(new CDocumentContainer<CDocument>(new CDocument[] { doc }));
			assertEquals(forms, Components.find(panel.getComponent(), FormPanel.class).size());
			// A Swing component has one parent, so reusing the first view's forms would have moved
			// them out of it; the count shows they stayed.
			assertEquals(forms, Components.find(viewComponent, FormPanel.class).size());
		} finally {
			second.close();
		}
	}

	@Test
	void typingChangesTheTagValue() {
		field("Name").setText("Musterfrau");

		// No event loop runs, so the model is updated within setText.
		assertEquals("Musterfrau", match("Name").getTagValue());
		assertTrue(controller.hasContentChanged());
	}

	@Test
	void clickingAWordGivesItToTheCurrentTag() {
		// Datum becomes current, so the clicked word goes to it.
		move(null, field("Datum"));
		DocumentContainerViewer viewer = Components.find(docPanel, DocumentContainerViewer.class).get(0);
		Component page = Components.find(viewer, JScrollPane.class).get(0).getViewport().getView();

		// "Berlin" is drawn at x=350, baseline 636
		page.dispatchEvent(new MouseEvent(page, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 400, 625, 1, false, MouseEvent.BUTTON1));

		TagMatch datum = match("Datum");
		assertEquals("Berlin", datum.getTagValue());
		assertEquals("Berlin", field("Datum").getText());
		// The single page counts as page 1.
		assertEquals(1, datum.getPage());
		// The match's box must enclose the click point 400, 625.
		assertTrue(datum.getX1() <= 400 && 400 <= datum.getX2() && datum.getY1() <= 625 && 625 <= datum.getY2());
	}

	@Test
	void choosingAThumbnailSelectsThePage() throws Exception {
		// The program's document has one page; a second document of the same doc type gives a second page.
		CDocument second = CDocumentFactory.createDocument(file.toURI());
		// The same form type and doc type as doc; this document has no OCR and no tags set.
		second.setFormtype(formular.getParent().getPath());
		second.setDocumentType(formular.getIdentifier());
		// Replaces the container set in startProgram.
		controller.setDocumentContainer(new CDocumentContainer<CDocument>(new CDocument[] { doc, second }));
		JList list = ((DefaultThumbnailView) view.getThumbnailView()).getList();
		// One thumbnail per page of the container, two here.
		assertEquals(2, list.getModel().getSize());

		list.setSelectedIndex(1);

		// The page index here is 0-based: 1 is the second document's page.
		assertEquals(1, controller.getModel().getSelectedPage());
		assertSame(second, controller.getModel().getDocument());
	}

	@Test
	void choosingAnotherDocTypeInTheCombos() {
		CCBox doctypes = Components.find(view.getFormtypeView().getComponent(), CCBox.class).get(1);
		DocumentDescriptor standard = null;
		for (int i = 0; i < doctypes.getItemCount(); i++) {
			// With no item named Standard, standard stays null.
			if ("Standard".equals(((DocumentDescriptor) doctypes.getItemAt(i)).getIdentifier())) {
				standard = (DocumentDescriptor) doctypes.getItemAt(i);
			}
		}

		doctypes.setSelectedItem(standard);

		assertSame(standard, controller.getModel().getDocType());
		assertEquals("Standard", doc.getDocumentType());
		// Both doc types take their tags from form type "Rechnung": the same fields stay shown.
		assertEquals(1, controller.getModel().getShowSet().size());
		assertEquals(6, Components.find(view.getTagMatchView().getComponent(), DefaultTagMatchViewElement.class).size());
		assertEquals("Mustermann", field("Name").getText());
	}

	@Test
	void searchShowsResultsAndTheChosenRowFillsTheTags() {
		// Emptied so that only the chosen result row can fill Strasse and PLZ again.
		field("Strasse").setText("");
		field("PLZ").setText("");
		move(null, field("Name"));

		// Runs the search bound to ctrl F for the current tag, Name.
		press("ctrl F");

		JTable table = Components.find(view.getSearchResultView().getComponent(), JTable.class).get(0);
		assertEquals(1, table.getRowCount());
		controller.setSelectedRow(0);
		assertEquals("Hauptstrasse 5", field("Strasse").getText());
		assertEquals("12345", field("PLZ").getText());
		// Choosing a row also empties the result table.
		assertEquals(0, table.getRowCount());

		field("Name").setText("Zzyzxqwv");
		press("ctrl F");
		// The search with the changed name turns the status view red.
		assertEquals(Color.RED, view.getStatusView().getComponent().getBackground());
	}

	@Test
	void clearTagAndClearAllTags() {
		move(null, field("PLZ"));
		// ctrl D clears only the current tag, PLZ; shift ctrl D below clears every field.
		press("ctrl D");
		assertEquals("", field("PLZ").getText());
		assertEquals("Mustermann", field("Name").getText());

		press("shift ctrl D");
		for (DefaultTagMatchViewElement e : Components.find(view.getTagMatchView().getComponent(), DefaultTagMatchViewElement.class)) {
			assertEquals("", e.getTextField().getText());
		}
	}

	@Test
	void saveAndCancelReachTheCallbackWhenOneIsSet() {
		final List<String> calls = new ArrayList<String>();
		controller.setValidationCallback(new ValidationCallback() {
			public void done() {
				calls.add("done");
			}

			public void cancel() {
				calls.add("cancel");
			}

			public void perform(String actionString) {
				calls.add(actionString);
			}
		});
		press("ctrl S");
		press("ctrl Q");
		// ctrl S reaches done and ctrl Q cancel; perform is not called for either.
		assertEquals("[done, cancel]", calls.toString());

		controller.setValidationCallback(null);
		press("ctrl S");
		press("ctrl Q");
		// Without a callback both keys must run without throwing and record nothing more.
		assertEquals(2, calls.size());
	}

	@Test
	void aValueBreakingItsRegexShowsRedAndKeepsThatTag() {
		move(null, field("PLZ"));
		// The letter breaks the five-digit pattern set for PLZ.
		field("PLZ").setText("12a45");

		// Leaving the field checks the value; on failure focus moves on but PLZ stays the current
		// tag.
		move(field("PLZ"), field("Ort"));
		assertEquals(Color.RED, view.getStatusView().getComponent().getBackground());
		assertSame(match("PLZ"), controller.getModel().getCurrentTagMatch());

		// Applying checks the grouped PLZ too and refuses.
		assertFalse(controller.getValidationActionHandler().validateAndApply());
		assertEquals(Color.RED, view.getStatusView().getComponent().getBackground());
	}

	@Test
	void rebuildShowsNewConfidenceColours() {
		// A low and a high confidence, so the second rebuild has to change the colours of the
		// first.
		for (double confidence : new double[] { 0.1, 0.9 }) {
			for (TagMatch tagMatch : tags) {
				for (TagMatch tm : tagMatch.nongrouping()) {
					tm.setConfidence(confidence);
				}
			}
			// rebuild reads the confidences again and recolours the fields.
			controller.getView().rebuild();
			for (DefaultTagMatchViewElement e : Components.find(view.getTagMatchView().getComponent(), DefaultTagMatchViewElement.class)) {
				assertEquals(new DefaultColorStrategy().convert(confidence), e.getTextField().getBackground());
			}
		}
	}

	@Test
	void closingAppliesTheValuesToContainerAndDocument() {
		field("Name").setText("Musterfrau");

		// true only when every value passes its check.
		assertTrue(controller.getValidationActionHandler().validateAndApply());

		assertEquals("Musterfrau", find(container.getPage0Tags(), "Name").getTagValue());
		assertEquals("Musterfrau", find(container.getDocument(0).getTags(), "Name").getTagValue());
		// Untouched tags keep their values when applied.
		assertEquals("12345", find(container.getDocument(0).getTags(), "PLZ").getTagValue());
	}

	/** The input field of a tag, as the tag match view shows it. */
	private JTextField field(String tag) {
		for (DefaultTagMatchViewElement e : Components.find(view.getTagMatchView().getComponent(), DefaultTagMatchViewElement.class)) {
			// Matched by the element's label text, which is the tag name.
			if (tag.equals(Components.find(e, javax.swing.JLabel.class).get(0).getText())) {
				return e.getTextField();
			}
		}
		// Fails the test with the tag's name rather than returning null.
		throw new AssertionError("no field " + tag);
	}

	private TagMatch match(String tag) {
		return find(controller.getModel().getMatches(), tag);
	}

	private static TagMatch find(List<TagMatch> matches, String tag) {
		for (TagMatch tm : matches) {
			// getTagMatch searches inside each top-level match, so nested tags such as PLZ are
			// found; returns the first hit, or null when no match holds the tag.
			if (tm.getTagMatch(tag) != null) {
				return tm.getTagMatch(tag);
			}
		}
		return null;
	}

	/** Focus leaves one field (or none) for another, as the focus listeners see it. */
	private static void move(Component from, Component to) {
		if (from != null) {
			for (FocusListener l : from.getFocusListeners()) {
				// The opposite component is passed as the focus manager would pass it.
				l.focusLost(new FocusEvent(from, FocusEvent.FOCUS_LOST, false, to));
			}
		}
		for (FocusListener l : to.getFocusListeners()) {
			l.focusGained(new FocusEvent(to, FocusEvent.FOCUS_GAINED, false, from));
		}
	}

	/** Runs the action the view binds to the key stroke. */
	private void press(String keyStroke) {
		// The map Swing uses while a descendant has focus, so no real focus is needed;
		// KeyStroke.getKeyStroke parses strings such as "shift ctrl D".
		Object key = viewComponent.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).get(KeyStroke.getKeyStroke(keyStroke));
		viewComponent.getActionMap().get(key).actionPerformed(new ActionEvent(viewComponent, ActionEvent.ACTION_PERFORMED, keyStroke));
	}

	/** Pixels of the selection frame's colour on the page shown, between two page rows. */
	private int selectionPixels(int top, int bottom) {
		DocumentContainerViewer viewer = Components.find(docPanel, DocumentContainerViewer.class).get(0);
		Component page = Components.find(viewer, JScrollPane.class).get(0).getViewport().getView();
		// The page is never laid out, so it gets its preferred size before painting, and the image
		// follows that size.
		page.setSize(page.getPreferredSize());
		BufferedImage image = new BufferedImage(page.getWidth(), page.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		page.paint(g);
		g.dispose();
		int red = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = 0; x < image.getWidth(); x++) {
				// Only exact matches of the selection colour count, so blended edge pixels are
				// left out.
				if (image.getRGB(x, y) == HighlightStrategy.DEFAULT_SELECT.getColor().getRGB()) {
					red++;
				}
			}
		}
		return red;
	}

	private static int darkPixels(JComponent patch) {
		BufferedImage image = new BufferedImage(patch.getWidth(), patch.getHeight(), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		patch.paint(g);
		g.dispose();
		int dark = 0;
		// inside the border's margins, below its title
		for (int y = 25; y < patch.getHeight() - 17; y++) {
			for (int x = 10; x < patch.getWidth() - 10; x++) {
				// The low byte is the blue channel; on black text over white, a value below 100
				// marks a dark pixel.
				if ((image.getRGB(x, y) & 0xff) < 100) {
					dark++;
				}
			}
		}
		return dark;
	}

}
