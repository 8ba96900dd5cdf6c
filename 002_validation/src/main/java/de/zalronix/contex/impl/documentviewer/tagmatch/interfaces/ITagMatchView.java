package de.zalronix.contex.impl.documentviewer.tagmatch.interfaces;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IDocumentViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Vector;

import javax.swing.JComponent;

/**
 * Die Sicht auf die Tags eines Dokuments, die ein Dokumentbetrachter neben sich fuehrt.
 */
public interface ITagMatchView {

	/**
	 * Read-side of the flag that setDocumentModified sets and clearDocumentModified resets.
	 */
	boolean isDocumentModified();

	void clearDocumentModified();

	void setDocumentModified();

	void setTagMatchListener(ITagMatchViewListener listener);

	ITagMatchViewListener getTagMatchListener();

	void recalculateView();

	void loadViewFormRessource(String ressource);

	CDocumentContainer<? extends CDocument> getDocument();

	/**
	 * May throw any exception. It takes a CDocument container, while getDocument returns a
	 * wildcard-typed one.
	 */
	void setDocumentContainer(CDocumentContainer<CDocument> cdoc) throws Exception;

	/** Das Wurzel-Match, das alle Tags gruppiert. */
	TagMatch getTagMatch();

	void setTagMatchInfo(String klasse, String info);

	JComponent getComponent();

	/**
	 * IDocumentViewer counts container pages from zero. This view receives one-based pages, as in
	 * selectedDocPage and setValueFromExternalView.
	 */
	void setDocumentViewer(IDocumentViewer viewer);

	IDocumentViewer getDocumentViewer();

	void setShowSet(LinkedHashSet<String> showSet);

	void enableButtons(boolean enable);

	void setFormTypeListe(String[] formTypeList);

	/** Der Betrachter meldet einen Seitenwechsel, die Seite ist 1-basiert. */
	void selectedDocPage(int page);

	void setDocTypeTop(Vector<String> docTypeTop);

	void initButtonVisibility(HashMap<String, Boolean> hm);

	/** Ein auf der Seite gewaehlter Wert; die Seite ist 1-basiert. */
	void setValueFromExternalView(String value, int page, int x1, int x2, int y1, int y2);
}
