package de.zalronix.contex.impl.document;

import de.zalronix.contex.interfaces.document.CDocument;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Creates documents from files.
 */
public class CDocumentFactory {

    /**
     * A document from an image file (PNG, JPEG, GIF, BMP, multi-page TIFF): the file's bytes as
     * payload, one page per image.
     * @param uri a file URI
     */
    public static CDocument createDocument(URI uri) throws IOException {
        // The whole file is read into memory first. Unreadable image bytes surface as
        // UncheckedIOException from the constructor, not as IOException.
        return new ImageDocument(Files.readAllBytes(Paths.get(uri)));
    }
}
