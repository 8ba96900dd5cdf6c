/*
 * Connects the validation controller to an external document viewer by implementing the tag-match
 * view contract and acting as a property-change listener on the controller's model. Model events
 * for page, current tag match and match list are turned into page selection and highlight calls on
 * the viewer, while viewer calls such as page selection or values picked from the image are passed
 * on to the controller. Highlights live in two lists: one for the current selection and one for
 * all matches, and both are merged into every highlight request. A second listener on the current
 * tag match searches the OCR text of the visible page for that match's new value and highlights
 * each hit. The lists are created in init(), so model events can only be handled after Spring has
 * injected the controller and run init().
 */
package de.zalronix.validation;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.base.HighlightTagMatch;
import de.zalronix.contex.impl.document.image.highlighting.HighlightStrategy;
import de.zalronix.contex.impl.document.image.highlighting.HighlightStrategyProvider;
import de.zalronix.contex.impl.document.image.highlighting.TagmatchHighlightStrategy;
import de.zalronix.contex.impl.document.image.ocr.OCRDocument;
import de.zalronix.contex.impl.documentviewer.tagmatch.interfaces.ITagMatchViewListener;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IDocumentViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.ocr.document.CharParam;
import de.zalronix.validation.actions.ValidationActionHandler;
import de.zalronix.validation.actions.ValidationCallback;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.view.TagMatchValidationView;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Vector;

import javax.annotation.PostConstruct;
import javax.swing.ActionMap;
import javax.swing.JComponent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;

public class ValidationAdapter implements ValidationTagMatchView, PropertyChangeListener {

    /**
     * Injected by Spring, so it must be set before init() runs and dereferences it.
     */
    @Autowired
    private ValidationController controller;
    private IDocumentViewer documentView;
    /**
     * Local modified flag, combined with the controller's own change state in
     * isDocumentModified().
     */
    private boolean modelDirty = false;
    /**
     * Highlights for all matches of the current model, replaced on each "matches" event.
     */
    private Collection<HighlightTagMatch> highLightTagMatches;
    /**
     * Holds at most the one highlight for the current tag match; it is cleared before each new
     * entry is added.
     */
    private Collection<HighlightTagMatch> selectTagmatches;
    private HighlightStrategyProvider provider;
    Logger logger = LoggerFactory.getLogger(ValidationAdapter.class);

    @PostConstruct
    void init() {
        // Registering before the lists are created is harmless only because events are handled on
        // the caller's thread after init() returns.
        controller.getModel().addPropertyChangeListener(this);
        highLightTagMatches = new ArrayList<HighlightTagMatch>();
        selectTagmatches = new ArrayList<HighlightTagMatch>();
    }

    @Override
    public boolean isDocumentModified() {
        // Either a direct setDocumentModified() call or a change reported by the controller counts
        // as modified.
        return modelDirty || controller.hasContentChanged();
    }

    @Override
    public void clearDocumentModified() {
        modelDirty = false;
        controller.clearDocumentModified();
    }

    @Override
    public void setTagMatchListener(ITagMatchViewListener listener) {
    }

    @Override
    public ITagMatchViewListener getTagMatchListener() {
        return null;
    }

    @Override
    public void recalculateView() {
        controller.getView().rebuild();
    }

    @Override
    public void loadViewFormRessource(String ressource) {
    }

    @Override
    public CDocumentContainer<? extends CDocument> getDocument() {
        return controller.getModel().getContainer();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setDocumentContainer(CDocumentContainer<CDocument> cdoc)
	    throws Exception {
	controller.setDocumentContainer(cdoc);
    }

    @Override
    public TagMatch getTagMatch() {
        // Wraps every model match as a child of one synthetic root match, so callers get the whole
        // set as a single tree.
        TagMatch tm = new TagMatch("Alle Tags");

        List<TagMatch> matches = controller.getModel().getMatches();
        for (TagMatch tagMatch : matches) {
            tm.add(tagMatch);
        }

        return tm;
    }

    @Override
    public void setTagMatchInfo(String klasse, String info) {
    }

    @Override
    public JComponent getComponent() {
        return controller.getView().getComponent();
    }

    @Override
    public void setDocumentViewer(IDocumentViewer viewer) {
	// The field is stored even when null, which later makes the event handlers skip all viewer
	// calls.
	documentView = viewer;
        if (viewer != null) {
            // Links both ways: the viewer gets this adapter as its tag-match view and the
            // controller gets the viewer.
            viewer.setTagMatchView(this);
            controller.setDocumentView(viewer);
        }
    }

    @Override
    public IDocumentViewer getDocumentViewer() {
        return documentView;
    }

    @Override
    public void setShowSet(LinkedHashSet<String> showSet) {
    }

    @Override
    public void enableButtons(boolean enable) {
    }

    @Override
    public void setFormTypeListe(String[] formTypeList) {
    }

    @Override
    public void selectedDocPage(int page) {
        // Viewer pages are 1-based and controller pages 0-based, e.g. page 3 selects index 2.
        controller.selectPage(page - 1);
    }

    @Override
    public void setDocTypeTop(Vector<String> docTypeTop) {
    }

    @Override
    public void initButtonVisibility(HashMap<String, Boolean> hm) {
    }

    @Override
    public void setValueFromExternalView(String value, int page, int x1, int x2,
	    int y1, int y2) {
	// Forwards a value picked in the viewer together with its page and rectangle (x1, x2, y1, y2)
	// to the controller's current tag match.
	controller.setCurrentTagMatchValue(value, page, x1, x2, y1, y2);
    }

    public ActionMap getActionMap() {
        return controller.getView().getComponent().getActionMap();
    }

    @Override
    public void setDocumentModified() {
        this.modelDirty = true;
    }

    /**
     * Attached only to the current tag match; any property change on it re-runs the page search
     * with the event's new value, which must be a String or the cast fails.
     */
    private final PropertyChangeListener tagValueForHightlightListener = new PropertyChangeListener() {

	@Override
	public void propertyChange(PropertyChangeEvent evt) {
	    showPotentialMatches((String) evt.getNewValue());
	}
    };

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        if ("selectedCategory".equals(evt.getPropertyName())) {
            Object newValue = evt.getNewValue();
            if (newValue != null) {
                this.setFormtype(newValue.toString());
            }
        }
        // The new value is cast to Integer and passed on unchanged, unlike selectedDocPage, which
        // converts in the other direction.
        if ("selectedPage".equals(evt.getPropertyName())) {
            IDocumentViewer docViewer = getDocumentViewer();
            if (docViewer != null) {
                docViewer.selectPage((Integer)evt.getNewValue());
            }
        }
        if ("currentTagMatch".equals(evt.getPropertyName())) {
            IDocumentViewer docViewer = getDocumentViewer();

            // cleanup property change stuff, as it ensures the highlighting
            // of tagmatches and their events
            final Object oldValue = evt.getOldValue();
            // Detaching from the previous match keeps value changes of matches that are no longer
            // current from triggering searches.
            if(null != oldValue) {
        	((TagMatch) oldValue).removePropertyChangeListener(tagValueForHightlightListener);
            }

            Object newValue = evt.getNewValue();
            if(docViewer != null && newValue != null) {
                TagMatch highlightMatch = (TagMatch) newValue;

		// Builds the selection highlight with the default select colour and strategy.
		HighlightTagMatch highlightTagMatch = getProvider()
			.newHiglightTagMatch()
			.color(HighlightStrategy.DEFAULT_SELECT.getColor())
			.tagmatch(highlightMatch)
			.higlightStrategy(HighlightStrategy.DEFAULT_SELECT)
			.build();
		
                highlightMatch.addPropertyChangeListener(tagValueForHightlightListener);
                selectTagmatches.clear();
		selectTagmatches.add(highlightTagMatch);

                // The list starts with the selection and then all match highlights; the loop below
                // removes the first occurrence of each selection entry and appends it again, so
                // the selection ends up last.
                ArrayList<HighlightTagMatch> matchesToHighlight = new ArrayList<HighlightTagMatch>(selectTagmatches);
                matchesToHighlight.addAll(highLightTagMatches);
                for(HighlightTagMatch match : selectTagmatches) {
                    if(matchesToHighlight.contains(match)) {
                        matchesToHighlight.remove(match);
                        logger.debug("Removing " + match + " from highlightTagmatches");
                    }
                }
                matchesToHighlight.addAll(selectTagmatches);

                docViewer.highlightTagMatches(
			matchesToHighlight,
			controller.getModel().getDocument());
		// The viewer is moved to the selected match's page, converted from its 1-based page to a
		// 0-based index.
		docViewer.selectPage(((HighlightTagMatch) ((ArrayList) selectTagmatches)
			.get(0)).getTagMatch().getPage() - 1);
            }
        } else if ("matches".equals(evt.getPropertyName())) {
            IDocumentViewer docViewer = getDocumentViewer();
            if (docViewer != null && evt.getNewValue() != null) {
                Collection<TagMatch> grouped = (Collection<TagMatch>) evt
                        .getNewValue();
                // Grouped matches are expanded through nongrouping() into a HashSet, so a match
                // reached from several groups is highlighted once.
                Collection<TagMatch> unGrouped = new HashSet<TagMatch>();
                for (TagMatch groupedMatch : grouped) {
                    unGrouped.addAll(groupedMatch.nongrouping());
                }

		Color color = HighlightStrategy.DEFAULT_HIGHLIGHT.getColor();
		
		TagmatchHighlightStrategy strategy = getProvider().getStrategy(
			HighlightStrategy.DEFAULT_HIGHLIGHT);
		
		Collection<HighlightTagMatch> convertedHighLightTagMatches = HighlightTagMatch
			.convertTagMatches(
				unGrouped,
				color,
				strategy);

		// Replaces the content of the stored list instead of the reference, keeping the same list
		// object for later "currentTagMatch" events.
		highLightTagMatches.clear();
		highLightTagMatches.addAll(convertedHighLightTagMatches);

                // Here the selection entries appear both before and after the match highlights.
                ArrayList<HighlightTagMatch> matchesToHighlight = new ArrayList<HighlightTagMatch>(selectTagmatches);
                matchesToHighlight.addAll(highLightTagMatches);
                matchesToHighlight.addAll(selectTagmatches);

                docViewer.highlightTagMatches(matchesToHighlight,
                        controller.getModel().getDocument());
            }
        }
    }

    /**
     * Searches the text of the viewer's selected page for the given value, ignoring case, and
     * highlights the bounding box of each hit; for a non-OCR page or an empty value the viewer
     * still gets an empty list.
     */
    protected void showPotentialMatches(String lockup) {
	CDocumentContainer<CDocument> container = documentView.getDocument();
	// selectedPage is used as a 0-based index for both the container lookup and the character
	// stream, and is stored as selectedPage + 1 in the new match.
	int selectedPage = documentView.getSelectedpage();
	CDocument document = container.getDocumentForPage(selectedPage);
	List<HighlightTagMatch> tagMatchesToHighlight = new ArrayList<HighlightTagMatch>();

	if (document instanceof OCRDocument
		&& StringUtils.isNotEmpty(lockup)) {
	    OCRDocument ocrDoc = (OCRDocument) document;
	    List<List<CharParam>> characterStream = ocrDoc.getCharacterStream();
	    StringBuilder sb = new StringBuilder();
	    List<CharParam> completeCharParams = new ArrayList<CharParam>();
	    // Text position i is later looked up as the i-th CharParam, so the text is built from the
	    // CharParams in the same order.
	    for (CharParam charParam : characterStream.get(selectedPage)) {
		sb.append(charParam.getContent());
		completeCharParams.add(charParam);
	    }
	    String fullText = sb.toString().toLowerCase();

	    // get all indexes of occurrences
	    List<Integer> indizes = new ArrayList<Integer>();
	    String lockupLowerCased = lockup.toLowerCase();

	    // Restarting at index + 1 also finds overlapping hits, e.g. "aa" in "aaa" yields indices 0
	    // and 1.
	    for (int index = fullText.indexOf(lockupLowerCased); index >= 0; index = fullText
		    .indexOf(lockupLowerCased, index + 1)) {
		indizes.add(index);
	    }

	    for (Integer integer : indizes) {

		// init all bounds to lower limit
		int maxX = Integer.MIN_VALUE;
		int maxY = Integer.MIN_VALUE;

		// init all bounds to upper limit
		int minX = Integer.MAX_VALUE;
		int minY = Integer.MAX_VALUE;

		// calculate outer bounds
		for (int i = integer; i < integer
			+ lockupLowerCased.length(); i++) {
		    CharParam charParam = completeCharParams.get(i);
		    maxX = Math.max(maxX, charParam.getRight());
		    maxY = Math.max(maxY, charParam.getBottom());
		    minX = Math.min(minX, charParam.getLeft());
		    minY = Math.min(minY, charParam.getTop());
		}

		TagMatch tm = new TagMatch("");
		tm.setTagValue(lockup);
		tm.setX1(minX);
		tm.setX2(maxX);
		tm.setY1(minY);
		tm.setY2(maxY);
		tm.setPage(selectedPage + 1);
		// The stream positions are fixed to 1 and 2 for every hit, whatever its real position.
		tm.setStartInStream(1);
		tm.setEndInStream(2);

		HighlightTagMatch highlightTagMatch = getProvider()
			.newHiglightTagMatch()
			.color(HighlightStrategy.DEFAULT_SELECT.getColor())
			.tagmatch(tm)
			.higlightStrategy(HighlightStrategy.DEFAULT_SELECT)
			.build();

		tagMatchesToHighlight.add(highlightTagMatch);
	    }
	}
	documentView.highlightTagMatches(tagMatchesToHighlight, document);
    }
    private void setFormtype(String newValue) {
    }

    /**
     * @return the controller
     */
    public ValidationController getController() {
        return controller;
    }

    /**
     * @param controller
     *                the controller to set
     */
    public void setController(ValidationController controller) {
        this.controller = controller;
    }

    /**
     * @return the actionHandler
     */
    public ValidationActionHandler getValidationActionHandler() {
        return controller.getValidationActionHandler();
    }

    /**
     * @param validationCallback
     *                the validationCallback to set
     */
    public void setValidationCallback(ValidationCallback validationCallback) {
        controller.setValidationCallback(validationCallback);
    }

    
    /**
     * Same effect as clearDocumentModified(), resetting both the local flag and the controller.
     */
    public void setDocumentClean() {
        this.modelDirty = false;
        controller.clearDocumentModified();
    }


    @Override
    public void setDefaultFocus() {
	// If the tag-match view offers a default match, it becomes both the model's current match and
	// the view's selection.
	TagMatchValidationView tmView = controller.getView().getTagMatchView();
	TagMatch tm = tmView.getDefaultTagMatch();
	if(null != tm){
	    tmView.getModel().setCurrentTagMatch(tm);
	    tmView.selectTagMatch(tm);
	}
	
    }

    public HighlightStrategyProvider getProvider() {
	// Created lazily on first use unless one was supplied through setProvider.
	if(null == provider){
	    provider = new HighlightStrategyProvider();
	}
	return provider;
    }

    public void setProvider(HighlightStrategyProvider provider) {
	this.provider = provider;
    }
}
