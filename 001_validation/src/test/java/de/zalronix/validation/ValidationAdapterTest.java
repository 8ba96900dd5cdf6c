/*
 * Joins the adapter from the test context to a DocumentContainerViewer on two synthetic OCR pages,
 * then checks that selection, typing, a click on a word and paging pass between viewer and
 * adapter. The viewer subclass records a copy of every collection handed to highlightTagMatches,
 * so each check reads the most recent highlight from that list. The one test runs its steps in
 * order because each depends on what the one before left: the tag focused second is the one typed
 * into and then filled by the click. Helpers build pages from CharParam rows, move focus by
 * calling the fields' listeners, and find a tag's text field by its label.
 */
package de.zalronix.validation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.DocumentContainerViewer;
import de.zalronix.contex.impl.document.base.HighlightTagMatch;
import de.zalronix.contex.impl.document.image.ocr.OCRDocument;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.DefaultTagMatchViewElement;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.ocr.document.CharParam;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.test.ValidationPanelTest;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.springframework.context.support.GenericApplicationContext;

/**
 * The adapter from validation-ctx.xml, hosted by a DocumentContainerViewer on a container of two
 * OCR pages of doc type "Formular", joined as ValidationAdapterExample joins them.
 */
class ValidationAdapterTest {

	/**
	 * Created inside the test and closed after each test by close.
	 */
	GenericApplicationContext ctx;

	@AfterEach
	void close() {
		ctx.close();
	}

	@Test
	void theAdapterFollowsTheViewerAndTheViewerFollowsTheAdapter() throws Exception {
		CXLogger.initialize();
		List<CharParam> page = new ArrayList<CharParam>();
		// Baselines 300, 384 and 636 put the value characters at y 270..300, 354..384 and
		// 606..636; each value starts at x 350.
		line(page, 300, "Name:", "Mustermann");
		line(page, 384, "Vorname:", "Max");
		line(page, 636, "Ort:", "Berlin");
		CDocument first = document(page);
		// Matches the value of the first line: "Mustermann" has 10 characters, so it spans x 350
		// to 350 + 20 * 9 + 20 = 550, and in the stream "Name:" fills 0..4, the space 5, the value
		// 6..15.
		TagMatch name = new TagMatch("Name", "Mustermann");
		name.setPage(1);
		name.setX1(350);
		name.setY1(270);
		name.setX2(550);
		name.setY2(300);
		name.setStartInStream(6);
		name.setEndInStream(15);
		first.setTags(new ArrayList<TagMatch>(Arrays.asList(name)));
		// An empty second page, there only so paging has somewhere to go.
		CDocument second = document(new ArrayList<CharParam>());
		CDocumentContainer<CDocument> container = new CDocumentContainer<CDocument>(new CDocument[] { first, second });

		ctx = ValidationPanelTest.context();
		ValidationAdapter adapter = ctx.getBean(ValidationAdapter.class);
		final List<Collection<HighlightTagMatch>> highlights = new ArrayList<Collection<HighlightTagMatch>>();
		// Copies the collection before passing it on, so later changes to it do not alter the
		// record.
		DocumentContainerViewer viewer = new DocumentContainerViewer(container) {
			@Override
			public void highlightTagMatches(Collection<HighlightTagMatch> highlightTagMatches, CDocument document) {
				highlights.add(new ArrayList<HighlightTagMatch>(highlightTagMatches));
				super.highlightTagMatches(highlightTagMatches, document);
			}
		};

		adapter.setDocumentViewer(viewer);
		adapter.setDocumentContainer(container);
		ValidationModel model = adapter.getController().getModel();

		// getTagMatch holds all tags
		List<String> all = new ArrayList<String>();
		for (TagMatch tm : adapter.getTagMatch().nongrouping()) {
			all.add(tm.getIdentifier());
		}
		// containsAll, because the adapter also holds tags the first document does not carry; only
		// Name is set on it.
		assertTrue(all.containsAll(Arrays.asList("Name", "Vorname", "Strasse", "PLZ", "Ort", "Datum")), all.toString());
		assertEquals(model.getMatches().size(), adapter.getTagMatch().getChildren().size());

		// the default focus and each further tag get the selection highlight, shown last
		adapter.setDefaultFocus();
		// assertSame: the focused tag is the document's own Name instance, not a copy.
		assertSame(name, model.getCurrentTagMatch());
		assertSame(name, last(highlights).getTagMatch());
		focus(field(adapter, "Name"), field(adapter, "Vorname"));
		TagMatch vorname = model.getCurrentTagMatch();
		assertEquals("Vorname", vorname.getIdentifier());
		assertSame(vorname, last(highlights).getTagMatch());

		// typing in the current tag highlights where that text stands, and modifies the document
		adapter.clearDocumentModified();
		assertFalse(adapter.isDocumentModified());
		// Typed in lower case, yet the highlight lands on "Berlin" of the third line: x1 350 and
		// y2 636, its baseline.
		field(adapter, "Vorname").setText("berlin");
		Collection<HighlightTagMatch> found = highlights.get(highlights.size() - 1);
		assertEquals(1, found.size());
		assertEquals(350, found.iterator().next().getTagMatch().getX1());
		assertEquals(636, found.iterator().next().getTagMatch().getY2());
		assertTrue(adapter.isDocumentModified());
		adapter.clearDocumentModified();
		assertFalse(adapter.isDocumentModified());

		// a word clicked in the viewer becomes the current tag's value
		Component view = Components.find(viewer, JScrollPane.class).get(0).getViewport().getView();
		// Point (380, 370) lies inside "Max" (x 350..410, y 354..384), in its second character, so
		// the whole word becomes the value.
		view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 380, 370, 1, false, MouseEvent.BUTTON1));
		assertEquals("Max", vorname.getTagValue());
		assertEquals("Max", field(adapter, "Vorname").getText());
		assertTrue(adapter.isDocumentModified());

		// a page chosen in the viewer is selected in the controller
		for (JButton button : Components.find(viewer, JButton.class)) {
			// The viewer's next-page button; the selected page is zero-based, so 1 is the second
			// document.
			if (">".equals(button.getText())) {
				button.doClick();
			}
		}
		assertEquals(1, model.getSelectedPage());
		assertSame(second, model.getDocument());
	}

	/**
	 * The last element of the most recent highlight collection, where the selection highlight is
	 * expected to stand.
	 */
	private static HighlightTagMatch last(List<Collection<HighlightTagMatch>> highlights) {
		List<HighlightTagMatch> list = new ArrayList<HighlightTagMatch>(highlights.get(highlights.size() - 1));
		return list.get(list.size() - 1);
	}

	/** A white 1000 x 1400 page of doc type "Formular" with the given OCR characters. */
	private static CDocument document(List<CharParam> chars) throws Exception {
		BufferedImage image = new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 1000, 1400);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		List<List<CharParam>> stream = new ArrayList<List<CharParam>>();
		stream.add(chars);
		CDocument doc = new OCRDocument(png.toByteArray(), stream);
		doc.setFormtype("Rechnung");
		doc.setDocumentType("Formular");
		return doc;
	}

	/** A label at x=100 and a value at x=350, 20 pixels a character, 30 high above the baseline. */
	private static void line(List<CharParam> chars, int baseline, String label, String value) {
		// Each line after the first is separated by a newline character with an empty box; the
		// space between label and value has an empty box too.
		if (!chars.isEmpty()) {
			chars.add(new CharParam('\n', 0, 0, 0, 0, 1));
		}
		for (int i = 0; i < label.length(); i++) {
			// Character i of the label spans x 100 + 20i to 120 + 20i; for example the third one
			// runs from 140 to 160.
			chars.add(new CharParam(label.charAt(i), 100 + 20 * i, baseline - 30, 120 + 20 * i, baseline, 1));
		}
		chars.add(new CharParam(' ', 0, 0, 0, 0, 1));
		for (int i = 0; i < value.length(); i++) {
			chars.add(new CharParam(value.charAt(i), 350 + 20 * i, baseline - 30, 370 + 20 * i, baseline, 1));
		}
	}

	/** The focus moving from one tag field to another, as the focus manager tells the fields. */
	private static void focus(JTextField from, JTextField to) {
		// Calling the listeners directly needs neither a visible window nor a focus owner.
		for (FocusListener l : from.getFocusListeners()) {
			l.focusLost(new FocusEvent(from, FocusEvent.FOCUS_LOST, false, to));
		}
		for (FocusListener l : to.getFocusListeners()) {
			l.focusGained(new FocusEvent(to, FocusEvent.FOCUS_GAINED, false, from));
		}
	}

	private static JTextField field(ValidationAdapter adapter, String tag) {
		for (DefaultTagMatchViewElement e : Components.find(adapter.getController().getView().getTagMatchView().getComponent(),
				DefaultTagMatchViewElement.class)) {
			// The first JLabel inside each element carries the tag name; null is returned when no
			// label matches.
			if (tag.equals(Components.find(e, JLabel.class).get(0).getText())) {
				return e.getTextField();
			}
		}
		return null;
	}

}
