package de.zalronix.contex.impl.document;

import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.CPage;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * An ordered list of documents. Its pages are numbered 0..getPageCount()-1 across all documents
 * in sequence.
 *
 * @param <T> the document type
 */
public class CDocumentContainer<T extends CDocument> implements Iterable<T> {

    private final List<T> documents;

    public CDocumentContainer(T[] documents) {
        // The array is copied into a new list, so later changes to the array do not alter the
        // container.
        this.documents = new ArrayList<T>(Arrays.asList(documents));
    }

    /**
     * @return the document by its index in the container (not by page)
     */
    public T getDocument(int index) {
        return documents.get(index);
    }

    public int getPageCount() {
        int count = 0;
        for (T document : documents) {
            count += document.getPageCount();
        }
        return count;
    }

    /**
     * @return the document that holds the container page, null if there is no such page
     */
    public T getDocumentForPage(int page) {
        // Walks the documents in order and subtracts each one's page count. With documents of 3
        // and 2 pages, page 4 is page 1 of the second document.
        if (page < 0) {
            return null;
        }
        for (T document : documents) {
            if (page < document.getPageCount()) {
                return document;
            }
            page -= document.getPageCount();
        }
        return null;
    }

    /**
     * @return the container page; its getPageno() is its number within its document
     */
    public CPage getPage(int page) {
        // Same walk as getDocumentForPage. The page is then taken from its own document's page
        // array.
        if (page < 0) {
            return null;
        }
        for (T document : documents) {
            if (page < document.getPageCount()) {
                return document.getPages()[page];
            }
            page -= document.getPageCount();
        }
        return null;
    }

    /**
     * The container's tags: the live tag list of the document that holds page 0.
     */
    public List<TagMatch> getTags() {
        // Page 0 lies in the first document that has pages, so documents with no pages before it
        // are skipped.
        return getDocumentForPage(0).getTags();
    }

    /**
     * The same live list as {@link #getTags()}.
     */
    public List<TagMatch> getPage0Tags() {
        return getTags();
    }

    public Iterator<T> iterator() {
        return documents.iterator();
    }
}
