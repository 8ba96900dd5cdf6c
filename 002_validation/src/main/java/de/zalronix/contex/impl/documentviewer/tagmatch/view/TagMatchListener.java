package de.zalronix.contex.impl.documentviewer.tagmatch.view;

/**
 * Auswahl und Wertaenderung der Tags in einem.
 */
public interface TagMatchListener extends TagMatchSelectionListener, TagMatchValueListener {
}
