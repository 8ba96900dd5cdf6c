/*
 * Stands in for the client of the OCR server: instead of sending the document to the server it
 * reads the pages here with Tesseract (tess4j over the system's tesseract library).
 */
package de.zalronix.contex.service.abbyy;

import de.zalronix.contex.impl.document.image.ocr.OCRDocument;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.ocr.document.CharParam;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.imageio.ImageIO;

import net.sourceforge.tess4j.ITessAPI.TessBaseAPI;
import net.sourceforge.tess4j.ITessAPI.TessPageIterator;
import net.sourceforge.tess4j.ITessAPI.TessPageIteratorLevel;
import net.sourceforge.tess4j.ITessAPI.TessResultIterator;
import net.sourceforge.tess4j.TessAPI;

import com.sun.jna.Pointer;

/**
 * OCR of a document's pages. The Tesseract data folder and languages are the system properties
 * {@value #DATAPATH_PROPERTY} and {@value #LANGUAGE_PROPERTY}.
 */
public class AbbyyServiceClient {

	public static final String DATAPATH_PROPERTY = "ocr.tessdata";
	public static final String LANGUAGE_PROPERTY = "ocr.language";

	/**
	 * Reads every page of the payload (any format ImageIO reads, all TIFF pages) and returns the
	 * document with one character stream per page. The first argument is not used.
	 */
	public CDocument performOCR(int profile, byte[] payload) throws IOException {
		// The document decodes the pages; the stream it holds is filled page by page below.
		List<List<CharParam>> stream = new ArrayList<List<CharParam>>();
		OCRDocument document = new OCRDocument(payload, stream);
		String datapath = System.getProperty(DATAPATH_PROPERTY, "/usr/share/tesseract-ocr/5/tessdata");
		String language = System.getProperty(LANGUAGE_PROPERTY, "deu+eng");
		TessAPI api = TessAPI.INSTANCE;
		TessBaseAPI handle = api.TessBaseAPICreate();
		try {
			if (api.TessBaseAPIInit3(handle, datapath, language) != 0) {
				throw new IOException("Cannot initialise Tesseract with " + datapath + " and " + language);
			}
			for (int page = 0; page < document.getPageCount(); page++) {
				stream.add(readPage(api, handle, document.getImage(page)));
			}
		} finally {
			api.TessBaseAPIEnd(handle);
			api.TessBaseAPIDelete(handle);
		}
		return document;
	}

	/**
	 * The characters of one page in reading order; a ' ' before each further word and a '\n'
	 * before each further line, both with an empty box at the right edge of the character before.
	 */
	private List<CharParam> readPage(TessAPI api, TessBaseAPI handle, BufferedImage page) throws IOException {
		int width = page.getWidth();
		int height = page.getHeight();
		BufferedImage gray = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		Graphics2D g = gray.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, width, height);
		g.drawImage(page, 0, 0, null);
		g.dispose();
		byte[] pixels = ((DataBufferByte) gray.getRaster().getDataBuffer()).getData();
		ByteBuffer buffer = ByteBuffer.allocateDirect(pixels.length);
		buffer.put(pixels);
		buffer.flip();
		api.TessBaseAPISetImage(handle, buffer, width, height, 1, width);
		if (api.TessBaseAPIRecognize(handle, null) != 0) {
			throw new IOException("Tesseract cannot read the page");
		}

		List<CharParam> chars = new ArrayList<CharParam>();
		TessResultIterator ri = api.TessBaseAPIGetIterator(handle);
		if (ri == null) {
			return chars;
		}
		try {
			TessPageIterator pi = api.TessResultIteratorGetPageIterator(ri);
			IntBuffer left = IntBuffer.allocate(1);
			IntBuffer top = IntBuffer.allocate(1);
			IntBuffer right = IntBuffer.allocate(1);
			IntBuffer bottom = IntBuffer.allocate(1);
			do {
				Pointer text = api.TessResultIteratorGetUTF8Text(ri, TessPageIteratorLevel.RIL_SYMBOL);
				if (text == null) {
					continue;
				}
				String symbol = text.getString(0, "UTF-8");
				api.TessDeleteText(text);
				if (!chars.isEmpty()) {
					if (api.TessPageIteratorIsAtBeginningOf(pi, TessPageIteratorLevel.RIL_TEXTLINE) != 0) {
						chars.add(separator('\n', chars.get(chars.size() - 1)));
					} else if (api.TessPageIteratorIsAtBeginningOf(pi, TessPageIteratorLevel.RIL_WORD) != 0) {
						chars.add(separator(' ', chars.get(chars.size() - 1)));
					}
				}
				api.TessPageIteratorBoundingBox(pi, TessPageIteratorLevel.RIL_SYMBOL, left, top, right, bottom);
				double confidence = api.TessResultIteratorConfidence(ri, TessPageIteratorLevel.RIL_SYMBOL) / 100d;
				for (char c : symbol.toCharArray()) {
					chars.add(new CharParam(c, left.get(0), top.get(0), right.get(0), bottom.get(0), confidence));
				}
			} while (api.TessResultIteratorNext(ri, TessPageIteratorLevel.RIL_SYMBOL) != 0);
		} finally {
			api.TessResultIteratorDelete(ri);
		}
		return chars;
	}

	private CharParam separator(char c, CharParam before) {
		return new CharParam(c, before.getRight(), before.getTop(), before.getRight(), before.getBottom(), 1.0d);
	}
}
