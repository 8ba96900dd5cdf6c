package de.zalronix.contex.interfaces.extag;

import de.zalronix.contex.interfaces.document.CDocument;

import java.util.ArrayList;

/**
 * Die Tag-Extraktion: liefert die (evtl. gruppierenden) Matches eines Dokuments.
 */
public interface EngineInterface {

	/**
	 * Results may be grouping matches. nongrouping() yields their leaves.
	 */
	ArrayList<TagMatch> analyzeDocument(String master, String config, CDocument doc, int n) throws Exception;
}
