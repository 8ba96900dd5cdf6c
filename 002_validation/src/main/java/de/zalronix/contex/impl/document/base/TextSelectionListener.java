package de.zalronix.contex.impl.document.base;

import de.zalronix.contex.interfaces.extag.TagMatch;

/**
 * Told of the word the user selected on a page.
 */
public interface TextSelectionListener {

    /**
     * @param word the selected word: its text, one-based page, pixel box and stream range
     */
    void textSelected(TagMatch word);
}
