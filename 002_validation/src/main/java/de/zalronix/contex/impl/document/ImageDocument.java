/*
 * Decodes the payload once in the constructor with the first ImageIO reader that recognises it,
 * keeps every image in memory, and creates one Page per image holding its index and pixel size.
 * Tags, form type, document type and locale are plain mutable properties set by callers. The
 * displayable is built on first request and then reused. getCharacterStream returns an empty list,
 * which PageView treats as a page with no words.
 */
package de.zalronix.contex.impl.document;

import de.zalronix.contex.interfaces.document.CDisplayable;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.CPage;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.ocr.document.CharParam;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

/**
 * A document made of the images in an image file (PNG, JPEG, GIF, BMP, multi-page TIFF, whatever
 * ImageIO reads): one page per image. Created by {@link CDocumentFactory}; the base of documents
 * that add OCR results.
 */
public class ImageDocument implements CDocument {

    private final byte[] payload;

    private final List<BufferedImage> images = new ArrayList<BufferedImage>();

    private final CPage[] pages;

    private String formtype;

    private String documentType;

    private List<TagMatch> tags = new ArrayList<TagMatch>();

    private Locale locale;

    private CDisplayable displayable;

    /**
     * Reads every image of the payload.
     * @param payload the bytes of an image file
     * @throws UncheckedIOException if the bytes are no readable image
     */
    protected ImageDocument(byte[] payload) {
        this.payload = payload;
        try {
            ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(payload));
            Iterator<ImageReader> readers = ImageIO.getImageReaders(in);
            // Ends here when no registered reader recognises the bytes.
            if (!readers.hasNext()) {
                throw new IOException("No image reader for this payload");
            }
            ImageReader reader = readers.next();
            reader.setInput(in);
            // Passing true makes the reader count all images, which for a multi-page TIFF can mean
            // scanning the whole stream.
            int count = reader.getNumImages(true);
            for (int i = 0; i < count; i++) {
                images.add(reader.read(i));
            }
            reader.dispose();
            in.close();
        } catch (IOException e) {
            // Wrapping lets the constructor signal failure without a checked exception.
            throw new UncheckedIOException(e);
        }
        // Pages are built after decoding, so a payload with zero images gives an empty array and a
        // page count of 0.
        pages = new CPage[images.size()];
        for (int i = 0; i < pages.length; i++) {
            pages[i] = new Page(i, new Dimension(images.get(i).getWidth(), images.get(i).getHeight()));
        }
    }

    public CDisplayable getDisplayable() {
        if (displayable == null) {
            // Built lazily, so the Swing views and thumbnails are only created when the document
            // is displayed.
            displayable = new ImageDisplayable(this);
        }
        return displayable;
    }

    public String getFormtype() {
        return formtype;
    }

    public void setFormtype(String formtype) {
        this.formtype = formtype;
    }

    public String getDocumentType() {
        return documentType;
    }

    public void setDocumentType(String documentType) {
        this.documentType = documentType;
    }

    public List<TagMatch> getTags() {
        return tags;
    }

    public void setTags(List<TagMatch> tags) {
        this.tags = tags;
    }

    public Locale getLocale() {
        return locale;
    }

    public void setLocale(Locale locale) {
        this.locale = locale;
    }

    public CPage[] getPages() {
        return pages;
    }

    public int getPageCount() {
        return pages.length;
    }

    public int getDocumentCount() {
        return pages.length;
    }

    public BufferedImage getImage(int pageno) {
        return images.get(pageno);
    }

    /**
     * Without OCR there are no characters.
     */
    public List<List<CharParam>> getCharacterStream() {
        return Collections.emptyList();
    }

    public byte[] getPayload() {
        return payload;
    }

    /**
     * A page: its number in the document and its pixel size.
     */
    private static class Page implements CPage {

        private final int pageno;

        private final Dimension size;

        Page(int pageno, Dimension size) {
            this.pageno = pageno;
            this.size = size;
        }

        public Dimension getSize() {
            // Returns a copy, so callers cannot change the stored size.
            return new Dimension(size);
        }

        public int getPageno() {
            return pageno;
        }
    }
}
