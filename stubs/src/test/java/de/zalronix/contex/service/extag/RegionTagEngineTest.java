package de.zalronix.contex.service.extag;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.dao.identification.DocumentDescriptorDAO;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.impl.document.image.ocr.OCRDocument;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.EngineInterface;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.ocr.document.CharParam;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;

class RegionTagEngineTest {

	/** The tag lines of the sample form of doc type "Formular" (see contex-sample-data.sql). */
	private static final String[][] LINES = { { "Name:", "Mustermann" }, { "Vorname:", "Max" }, { "Strasse:", "Hauptstrasse 5" },
			{ "PLZ:", "12345" }, { "Ort:", "Berlin" }, { "Datum:", "01.02.2026" } };

	/** The table rows below the header, one cell per column region. */
	private static final String[][] ROWS = { { "Schrauben", "10", "4,50" }, { "Muttern", "20", "3,00" } };

	private static final int[] COLUMN_X = { 100, 520, 720 };

	@Test
	void fillsEachTagFromTheCharactersInItsRegion() throws Exception {
		BufferedImage page = new BufferedImage(1000, 1400, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = page.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 1000, 1400);
		g.setColor(Color.BLACK);
		g.setFont(new Font("SansSerif", Font.PLAIN, 36));
		List<CharParam> chars = new ArrayList<CharParam>();
		for (int i = 0; i < LINES.length; i++) {
			if (i > 0) {
				chars.add(new CharParam('\n', 0, 0, 0, 0, 1));
			}
			draw(g, LINES[i][0], 100, 300 + 84 * i, chars);
			chars.add(new CharParam(' ', 0, 0, 0, 0, 1));
			draw(g, LINES[i][1], 350, 300 + 84 * i, chars);
		}
		for (int i = 0; i < ROWS.length; i++) {
			for (int column = 0; column < ROWS[i].length; column++) {
				chars.add(new CharParam(column == 0 ? '\n' : ' ', 0, 0, 0, 0, 1));
				draw(g, ROWS[i][column], COLUMN_X[column], 916 + 70 * i, chars);
			}
		}
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(page, "png", png);
		EngineInterface engine = (EngineInterface) ContexServiceLocator.getInstance().getService(EngineInterface.class);

		List<TagMatch> tags = engine.analyzeDocument("Master 1", "tarmed", formular(new OCRDocument(png.toByteArray(), Collections.singletonList(chars))), 0);

		for (String[] line : LINES) {
			TagMatch match = find(tags, line[0].replace(":", ""));
			assertEquals(line[1], match.getTagValue());
			assertEquals(1, match.getPage());
			assertEquals(0.9, match.getConfidence(), 1e-9);
			assertEquals(line[1].charAt(0), chars.get(match.getStartInStream()).getContent());
			assertEquals(line[1].charAt(line[1].length() - 1), chars.get(match.getEndInStream()).getContent());
			assertEquals(350, match.getX1());
			assertEquals(chars.get(match.getEndInStream()).getRight(), match.getX2());
		}
		// grouped as the tag configuration groups them
		assertEquals("Hauptstrasse 5", find(tags, "Adresse").getTagMatch("Strasse").getTagValue());
		// a table row per line of the column regions
		TagMatch table = find(tags, "Positionen");
		assertEquals("Positionen[TABLE_DATA[0[Artikel=Schrauben, Menge=10, Preis=4,50], 1[Artikel=Muttern, Menge=20, Preis=3,00]]]", table.toString());
		TagMatch menge = table.getTagMatch("1").getTagMatch("Menge");
		assertEquals(1, menge.getPage());
		assertEquals(520, menge.getX1());
		assertEquals('2', chars.get(menge.getStartInStream()).getContent());
		assertEquals('0', chars.get(menge.getEndInStream()).getContent());

		// without OCR nothing is read
		assertTrue(engine.analyzeDocument("Master 1", "tarmed", formular(new OCRDocument(png.toByteArray(), new ArrayList<List<CharParam>>())), 0).isEmpty());
	}

	/** Sets form type and doc type of "Formular" the way ValidationPanel does. */
	private static CDocument formular(CDocument doc) throws Exception {
		DocumentDescriptorDAO dao = new DocumentDescriptorDAO();
		try {
			for (DocumentDescriptor d : dao.getAllByMasterAndSubcat(1, 1)) {
				if (d.getIdentifier().equals("Formular")) {
					doc.setFormtype(d.getParent().getPath());
					doc.setDocumentType(d.getIdentifier());
				}
			}
		} finally {
			dao.getEntityManager().close();
		}
		return doc;
	}

	/** Draws the text and adds a character with its box and confidence 0.9 per letter. */
	private static void draw(Graphics2D g, String text, int x, int baseline, List<CharParam> chars) {
		g.drawString(text, x, baseline);
		FontMetrics fm = g.getFontMetrics();
		for (int i = 0; i < text.length(); i++) {
			int left = x + fm.stringWidth(text.substring(0, i));
			chars.add(new CharParam(text.charAt(i), left, baseline - fm.getAscent(), left + fm.charWidth(text.charAt(i)),
					baseline + fm.getDescent(), 0.9));
		}
	}

	private static TagMatch find(List<TagMatch> tags, String name) {
		for (TagMatch tag : tags) {
			if (tag.getTagMatch(name) != null) {
				return tag.getTagMatch(name);
			}
		}
		throw new AssertionError("No match " + name + " in " + tags);
	}
}
