package de.zalronix.contex.interfaces.document;

import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.ocr.document.CharParam;

import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Locale;

/**
 * A document: the file's bytes, its page images and what was found on it.
 * Page numbers are zero-based within the document.
 */
public interface CDocument {

    CDisplayable getDisplayable();

    String getFormtype();

    void setFormtype(String formtype);

    String getDocumentType();

    void setDocumentType(String documentType);

    /**
     * A tag's page is one-based (0 = none), unlike the zero-based pages of this interface.
     */
    List<TagMatch> getTags();

    void setTags(List<TagMatch> tags);

    Locale getLocale();

    void setLocale(Locale locale);

    CPage[] getPages();

    int getPageCount();

    /**
     * Number of pages in this document (same as getPageCount()).
     */
    int getDocumentCount();

    /**
     * pageno is zero-based within this document, the same index as getPages() and
     * getCharacterStream().
     */
    BufferedImage getImage(int pageno);

    /**
     * One list of characters per page, in reading order; empty for a document without OCR.
     */
    List<List<CharParam>> getCharacterStream();

    /**
     * The file's bytes.
     */
    byte[] getPayload();
}
