package de.zalronix.contex.impl.documentviewer.tagmatch.interfaces;

/**
 * Beobachter einer {@link ITagMatchView}.
 */
public interface ITagMatchViewListener {
}
