package de.zalronix.contex.impl.document.image.ocr;

import de.zalronix.contex.impl.document.ImageDocument;
import de.zalronix.ocr.document.CharParam;

import java.util.List;

/**
 * An image document with the characters OCR read on it: one list per page, in reading order.
 * Clicking a word of a page reports it to the displayable's text selection listeners.
 */
public class OCRDocument extends ImageDocument {

    /**
     * Kept as passed in. The outer index is the zero-based page, as in CDocument, and each inner
     * list is that page's characters.
     */
    private final List<List<CharParam>> characterStream;

    /**
     * @param payload the bytes of the image file
     * @param characterStream the characters of each page
     */
    public OCRDocument(byte[] payload, List<List<CharParam>> characterStream) {
        super(payload);
        this.characterStream = characterStream;
    }

    @Override
    public List<List<CharParam>> getCharacterStream() {
        return characterStream;
    }
}
