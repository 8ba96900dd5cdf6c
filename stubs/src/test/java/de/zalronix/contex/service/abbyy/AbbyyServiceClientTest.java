package de.zalronix.contex.service.abbyy;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.ocr.document.CharParam;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.List;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;

class AbbyyServiceClientTest {

	@Test
	void readsTheTextOfEveryTiffPageWithBoxes() throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
		ImageOutputStream out = ImageIO.createImageOutputStream(bytes);
		writer.setOutput(out);
		writer.prepareWriteSequence(null);
		writer.writeToSequence(new IIOImage(page("Rechnung 12345", "Hauptstrasse 5"), null, null), null);
		writer.writeToSequence(new IIOImage(page("Guten Tag", "Berlin Mitte"), null, null), null);
		writer.endWriteSequence();
		out.close();

		CDocument doc = new AbbyyServiceClient().performOCR(0, bytes.toByteArray());

		assertEquals(2, doc.getCharacterStream().size());
		assertEquals("Rechnung 12345\nHauptstrasse 5", text(doc.getCharacterStream().get(0)));
		assertEquals("Guten Tag\nBerlin Mitte", text(doc.getCharacterStream().get(1)));
		// "R" is drawn at x=50 on baseline 80; 40px SansSerif capitals are about 29px high, 24px wide
		CharParam r = doc.getCharacterStream().get(0).get(0);
		assertEquals(53, r.getLeft(), 4);
		assertEquals(51, r.getTop(), 4);
		assertEquals(77, r.getRight(), 4);
		assertEquals(80, r.getBottom(), 3);
		assertTrue(r.getConfidence() > 0.8 && r.getConfidence() <= 1);
	}

	private static BufferedImage page(String line1, String line2) {
		BufferedImage image = new BufferedImage(600, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, 600, 200);
		g.setColor(Color.BLACK);
		g.setFont(new Font("SansSerif", Font.PLAIN, 40));
		g.drawString(line1, 50, 80);
		g.drawString(line2, 50, 150);
		g.dispose();
		return image;
	}

	private static String text(List<CharParam> chars) {
		StringBuilder sb = new StringBuilder();
		for (CharParam c : chars) {
			sb.append(c.getContent());
		}
		return sb.toString();
	}
}
