/*
 * Builds an OCR document from a blank 200 by 100 PNG and a one-page character stream holding two
 * lines, "AB CD" and "EF". It registers a selection listener on the document's displayable and
 * then dispatches a synthetic left click onto the component of page view 0. The test checks that
 * exactly one word is reported, with its text, page, bounding box and stream range.
 */
package de.zalronix.contex.impl.document.image.ocr;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.impl.document.base.TextSelectionListener;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.ocr.document.CharParam;

import java.awt.image.BufferedImage;
import java.awt.event.MouseEvent;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JComponent;

import org.junit.jupiter.api.Test;

/**
 * A click on an OCR page reports the word under the pointer.
 */
class OCRDocumentTest {

    @Test
    void clickReportsWordUnderPointer() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", png);
        // "AB CD" on one line, "EF" on the next
        List<CharParam> page = Arrays.asList(
                new CharParam('A', 10, 10, 20, 30, 1), new CharParam('B', 20, 10, 30, 30, 1),
                new CharParam(' ', 30, 10, 30, 30, 1),
                new CharParam('C', 40, 12, 50, 30, 1), new CharParam('D', 50, 10, 60, 32, 1),
                new CharParam('\n', 60, 10, 60, 32, 1),
                new CharParam('E', 10, 50, 20, 70, 1), new CharParam('F', 20, 50, 30, 70, 1));
        List<List<CharParam>> stream = new ArrayList<List<CharParam>>();
        stream.add(page);
        CDocument doc = new OCRDocument(png.toByteArray(), stream);

        final List<TagMatch> words = new ArrayList<TagMatch>();
        doc.getDisplayable().addTextSelectionListener(new TextSelectionListener() {
            public void textSelected(TagMatch word) {
                words.add(word);
            }
        });
        JComponent view = doc.getDisplayable().getPageView(0).getComponent();
        // The click at (45, 20) falls on the box of 'C' (x 40 to 50, y 12 to 30), so the reported
        // word is "CD" and not "AB" or "EF".
        view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_CLICKED, 0, 0, 45, 20, 1, false, MouseEvent.BUTTON1));

        assertEquals(1, words.size());
        TagMatch word = words.get(0);
        assertEquals("CD", word.getTagValue());
        // The click went to page view 0, but the match reports page 1.
        assertEquals(1, word.getPage());
        // The expected box is the union of C (40, 12, 50, 30) and D (50, 10, 60, 32): smallest
        // left 40, smallest top 10, largest right 60, largest bottom 32.
        assertEquals(Arrays.asList(40, 10, 60, 32), Arrays.asList(word.getX1(), word.getY1(), word.getX2(), word.getY2()));
        // Stream indices run A 0, B 1, space 2, C 3, D 4, so the word spans 3 to 4, and the end
        // index is inclusive.
        assertEquals(3, word.getStartInStream());
        assertEquals(4, word.getEndInStream());
    }
}
