/*
 * Checks that a container of several documents numbers its pages consecutively across them. It
 * writes a one-page PNG and a two-page TIFF into a temporary folder, opens each as a document and
 * wraps both in one container. It then maps container page numbers back to the owning document and
 * to the page number inside it.
 */
package de.zalronix.contex.impl.document;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.zalronix.contex.interfaces.document.CDocument;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Container pages of a one-page PNG and a two-page TIFF, looked up as the viewers do.
 */
class CDocumentContainerTest {

    @TempDir
    Path dir;

    @Test
    void pagesAreNumberedAcrossDocuments() throws Exception {
        File png = dir.resolve("one.png").toFile();
        ImageIO.write(new BufferedImage(100, 50, BufferedImage.TYPE_INT_RGB), "png", png);
        File tiff = dir.resolve("two.tif").toFile();
        // ImageIO.write stores a single image, so the two TIFF pages go through a write sequence.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("tiff").next();
        ImageOutputStream out = ImageIO.createImageOutputStream(tiff);
        writer.setOutput(out);
        writer.prepareWriteSequence(null);
        writer.writeToSequence(new IIOImage(new BufferedImage(200, 60, BufferedImage.TYPE_INT_RGB), null, null), null);
        writer.writeToSequence(new IIOImage(new BufferedImage(300, 70, BufferedImage.TYPE_INT_RGB), null, null), null);
        writer.endWriteSequence();
        // Closing the stream finishes the file before it is read back.
        out.close();

        CDocument one = CDocumentFactory.createDocument(png.toURI());
        CDocument two = CDocumentFactory.createDocument(tiff.toURI());
        CDocumentContainer<CDocument> container = new CDocumentContainer<CDocument>(new CDocument[] {one, two});

        // 1 PNG page plus 2 TIFF pages gives 3.
        assertEquals(3, container.getPageCount());
        assertSame(one, container.getDocumentForPage(0));
        assertSame(two, container.getDocumentForPage(1));
        assertSame(two, container.getDocumentForPage(2));
        // Page 3 is one past the end and gives null rather than an exception.
        assertNull(container.getDocumentForPage(3));
        // Container page 1 is the TIFF's first page, so its own number is 0; container page 2 is
        // its second, number 1.
        assertEquals(0, container.getPage(1).getPageno());
        assertEquals(1, container.getPage(2).getPageno());
        // The size is that of the second TIFF image, 300x70, not the first one at 200x60.
        assertEquals(new Dimension(300, 70), container.getPage(2).getSize());
        // the image of container page 2, as the image patch view fetches it
        assertEquals(300, container.getDocumentForPage(2).getImage(container.getPage(2).getPageno()).getWidth());
    }
}
