/*
 * Drives the validation screen: it loads a document container or a single document into the
 * ValidationModel, resolves the category and document type for each document, fills tags from a
 * picked search result row, validates tag matches as focus moves and writes the edited matches
 * back. The global property validation.mode, default container, decides whether matches come from
 * and go back to the whole container or each document. configure must run first, because several
 * paths read config. Outcomes are reported through the model's status text and colour.
 */
package de.zalronix.validation.impl.controller;

import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.data.match.Row;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.identification.CategoryPath;
import de.zalronix.contex.impl.identification.service.IdentificationServiceBean;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IDocumentViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.essentials.config.ConfigFile;
import de.zalronix.validation.actions.ValidationActionHandler;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.base.BaseValidationController;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ShowSetResolver;
import de.zalronix.validation.support.TagNameMapper;
import de.zalronix.validation.util.ShowSetBuilder;
import de.zalronix.validation.util.TagMatchSynchronizer;
import de.zalronix.validation.validator.DocumentContainerValidator;
import de.zalronix.validation.validator.TagValidator;

import java.awt.Color;
import java.awt.Component;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * configure loads the config file by the name given here, so the two names must stay equal.
 */
@ValidationResource(name = "General", resource = "config/general.properties", editorClass = ValidationGeneralController.class)
public class DefaultValidationController extends BaseValidationController implements ApplicationContextAware, Configurable, ValidationActionHandler
{
	private static final Logger logger = Logger.getLogger(DefaultValidationController.class);

	/** Used to match search result column names to internal tag names */
	private TagNameMapper nameMapper;

	/**
	 * Optional; when null every tag match passes.
	 */
	private TagValidator tagValidator;

	/**
	 * Optional; when null the container always passes.
	 */
	private DocumentContainerValidator documentContainerValidator;

	/** Identification service to look up document types and data */
	private IdentificationServiceBean idservice;

	private ShowSetResolver showSetResolver;

	/**
	 * Set by tagValueChanged and cleared by setDocumentContainer and clearDocumentModified.
	 */
	private boolean contentChanged;

	/**
	 * Source of status messages; each lookup supplies a fallback default text.
	 */
	private ApplicationContext applicationContext;

	/**
	 * Null until configure runs; the mode and save-flag lookups would throw before that.
	 */
	private ConfigFile config;

	public DefaultValidationController()
	{
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setDocumentContainer(de.zalronix.contex.impl.document.CDocumentContainer)
	 */
	@SuppressWarnings("unchecked")
	public void setDocumentContainer(CDocumentContainer<CDocument> documentContainer)
	{
		contentChanged = false;
		model.setAvailableFormtypes(idservice.getAvailableCategoryDescriptors(validationContext.getMaster()));
		model.setContainer(documentContainer);
		// Selecting page 0 first lets setDocument store the category, whose show set setMatches
		// then uses to synchronize the container's tags.
		selectPage(0);
		// A missing property means container mode; in document mode setDocument has already loaded
		// the page's tags.
		if (config.getGlobalProperty("validation.mode", "container").equals("container")) {
			setMatches(model.getContainer().getTags());
		}
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#selectPage(int)
	 */
	@SuppressWarnings("unchecked")
	public void selectPage(int pageno)
	{
		// A null document for the page would fail in setDocument, which dereferences it.
		CDocument documentForPage = model.getContainer().getDocumentForPage(pageno);
		model.setSelectedPage(pageno);
		setDocument(documentForPage);
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setDocument(de.zalronix.contex.interfaces.document.CDocument)
	 */
	public void setDocument(CDocument document)
	{
		// Identity check: in document mode the current matches are written back to the previous
		// document only when a different document object arrives; the first time there is no
		// previous document.
		if (model.getDocument() != document) {
			// document has changed
			if (config.getGlobalProperty("validation.mode", "container").equals("document")) {
				// if in document mode, save the changes to the document!
				if (model.getDocument() != null) {
					model.getDocument().setTags(model.getMatches());
				}
			}
		}

		String formtype = document.getFormtype();
		String doctype = document.getDocumentType();
		model.setDocument(document);
		CategoryElement category = null;
		try {
			// A null or empty form type skips the lookup and leaves the category null. Otherwise
			// the document type is appended as a child path, and a failed lookup also leaves the
			// category null.
			if (formtype != null && formtype.length() > 0) {
				category = idservice.getCategoryElementByMasterAndPath(validationContext.getMaster(), new CategoryPath(formtype).pathByAddingChild(doctype).toString());
			}
		} catch (Exception e1)
		{
			e1.printStackTrace();
			logger.warn("Cannot find DocumentDescriptor for " + formtype + "/" + doctype + ": " + e1.getMessage());
		}
		// The category always sets the form type, and sets the document type only when it is a
		// DocumentDescriptor; otherwise the document type becomes null.
		setFormtype(category);
		setDoctype(category instanceof DocumentDescriptor ? (DocumentDescriptor) category : null);

		// Runs after the category is set, so the new tags are synchronized against the new show
		// set.
		if (config.getGlobalProperty("validation.mode", "container").equals("document"))
		{
			// if in document mode, document tags (are supposed to be) loaded into the model
			setMatches(document.getTags());
		}
		// else: leave model untouched
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setSearchResult(de.zalronix.contex.data.match.Response)
	 */
	public void setSearchResult(Response response)
	{
		model.setSearchResult(response);
		view.getSearchResultView().update();
		// Null and zero-row responses both count as empty and give a red status; otherwise the
		// status is cleared and focus moves to the result view.
		if (response == null || response.getRowCount() == 0)
		{
			model.setStatusText(applicationContext.getMessage("searchresult.empty", null, "No search result", Locale.getDefault()));
			model.setStatusColor(Color.RED);
		} else
		{
			model.setStatusText("");
			model.setStatusColor(Color.LIGHT_GRAY);
			view.getSearchResultView().getComponent().requestFocus();
		}
		view.getStatusView().update();
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setSelectedRow(int)
	 */
	public void setSelectedRow(int row)
	{
		// A negative row such as -1 copies nothing but still clears the result below.
		if (row >= 0)
		{
			Response sr = model.getSearchResult();
			// Rows are zero-based: with 3 rows, indexes 0 to 2 fill tags and index 3 is ignored.
			if (sr != null && sr.getRowCount() > row)
			{
				Row r = sr.getRow(row);
				int columnCount = sr.getColumnCount();
				String[] columnNames = sr.getColumnNames();
				// Column i's field goes into the tag named by the mapper; columns with no matching
				// tag are skipped.
				for (int i = 0; i < columnCount; i++) {
					TagMatch tm = findTagMatch(model.getMatches(), nameMapper.getTagName(columnNames[i]));
					if (tm != null) {
						tm.setTagValue(r.getField(i));
					}
				}
				getView().getTagMatchView().nextTagMatch(model.getCurrentTagMatch());
			}
		}
		// Runs on every call, so both a picked row and a rejected row leave no search result.
		model.setSearchResult(null);
		view.getSearchResultView().update();
	}

	/**
	 * Top-level matches are tried in list order and the first non-null getTagMatch result wins;
	 * returns null when no match has the name.
	 */
	private TagMatch findTagMatch(List<TagMatch> matches, String name)
	{
		for (TagMatch tagMatch : matches)
		{
			TagMatch tm = tagMatch.getTagMatch(name);
			if (tm != null)
			{
				return tm;
			}
		}
		return null;
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#getModel()
	 */
	public ValidationModel getModel()
	{
		return model;
	}

	/**
	 * Setter for field 'model'.
	 *
	 * @param model The model to set.
	 */
	public void setModel(ValidationModel model)
	{
		this.model = model;
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#tagValueChanged(de.zalronix.contex.dbo.identification.TagDefinition, de.zalronix.contex.interfaces.extag.TagMatch, java.awt.Component, java.lang.String, java.lang.String, boolean)
	 */
	public void tagValueChanged(TagDefinition tagDefinition, TagMatch match, Component component, String oldValue, String newValue, boolean adjusting)
	{
		// Only marks the content dirty; the values are not inspected.
		contentChanged = true;
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.controller.ValidationController#tagMatchSelected(de.zalronix.contex.dbo.identification.TagDefinition, de.zalronix.contex.interfaces.extag.TagMatch, de.zalronix.contex.interfaces.extag.TagMatch, java.awt.Component, java.awt.Component)
	 */
	public void tagMatchSelected(TagDefinition tagDefinition, TagMatch match, TagMatch oppositeTagMatch, Component source, Component oppositeComponent)
	{
		// The match being left is checked before the new one becomes current; if it fails, it is
		// reselected and the new selection is not stored.
		TagMatch currentTagMatch = model.getCurrentTagMatch();
		checkValidTagMatch(match, source, oppositeComponent, currentTagMatch);
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.controller.ValidationController#tagMatchDeselected(de.zalronix.contex.dbo.identification.TagDefinition, de.zalronix.contex.interfaces.extag.TagMatch, de.zalronix.contex.interfaces.extag.TagMatch, java.awt.Component, java.awt.Component)
	 */
	public void tagMatchDeselected(TagDefinition tagDefinition, TagMatch match, TagMatch oppositeTagMatch, Component source, Component oppositeComponent)
	{
		model.setStatusColor(null);
		model.setStatusText("");
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setFormtype(de.zalronix.contex.dbo.identification.CategoryElement)
	 */
	public void setFormtype(CategoryElement item)
	{
		model.setSelectedCategory(item);
		model.setShowSet(showSetResolver.getShowSet());
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setDoctype(de.zalronix.contex.dbo.identification.DocumentDescriptor)
	 */
	public void setDoctype(DocumentDescriptor docType)
	{
		model.setDocType(docType);
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setCurrentTagMatchValue(java.lang.String, int, int, int, int, int)
	 */
	public void setCurrentTagMatchValue(String value, int page, int x1, int x2, int y1, int y2)
	{
		// Without a current match no data changes, but the tag view is still called, with null.
		TagMatch selectedTagMatch = model.getCurrentTagMatch();
		if (selectedTagMatch != null)
		{
			selectedTagMatch.setTagValue(value);
			selectedTagMatch.setPage(page);
			selectedTagMatch.setX1(x1);
			selectedTagMatch.setX2(x2);
			selectedTagMatch.setY1(y1);
			selectedTagMatch.setY2(y2);
			// Stream positions go to 0 and confidence goes to 1.0, whatever the previous values
			// were.
			selectedTagMatch.setStartInStream(0);
			selectedTagMatch.setEndInStream(0);
			selectedTagMatch.setConfidence(1.0d);
		}
		getView().getTagMatchView().nextTagMatch(selectedTagMatch);
	}

	/**
	 * Getter for field 'nameMapper'.
	 *
	 * @return Returns the nameMapper.
	 */
	public TagNameMapper getNameMapper()
	{
		return nameMapper;
	}

	/**
	 * Setter for field 'nameMapper'.
	 *
	 * @param nameMapper The nameMapper to set.
	 */
	public void setNameMapper(TagNameMapper nameMapper)
	{
		this.nameMapper = nameMapper;
	}

	/**
	 * Getter for field 'idservice'.
	 *
	 * @return Returns the idservice.
	 */
	public IdentificationServiceBean getIdservice()
	{
		return idservice;
	}

	/**
	 * Setter for field 'idservice'.
	 *
	 * @param idservice The idservice to set.
	 */
	public void setIdservice(IdentificationServiceBean idservice)
	{
		this.idservice = idservice;
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#hasContentChanged()
	 */
	public boolean hasContentChanged()
	{
		return contentChanged;
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#clearDocumentModified()
	 */
	public void clearDocumentModified()
	{
		contentChanged = false;
	}

	/**
	 * Getter for field 'tagValidator'.
	 *
	 * @return Returns the tagValidator.
	 */
	public TagValidator getTagValidator()
	{
		return tagValidator;
	}

	/**
	 * Setter for field 'tagValidator'.
	 *
	 * @param tagValidator The tagValidator to set.
	 */
	public void setTagValidator(TagValidator tagValidator)
	{
		this.tagValidator = tagValidator;
	}

	/**
	 * @see org.springframework.context.ApplicationContextAware#setApplicationContext(org.springframework.context.ApplicationContext)
	 */
	public void setApplicationContext(ApplicationContext applicationContext) throws BeansException
	{
		this.applicationContext = applicationContext;
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#setMatches(java.util.List)
	 */
	public void setMatches(List<TagMatch> matches)
	{
		// Cleared first so that it cannot point into the list being replaced.
		model.setCurrentTagMatch(null);
		// The caller's list is copied, so synchronization edits only the model's list; null yields
		// an empty list.
		List<TagMatch> modelMatches = new ArrayList<TagMatch>();
		if (matches != null) {
			modelMatches.addAll(matches);
		}
		// Needs the selected category to be set beforehand, because it picks the show set.
		TagMatchSynchronizer.synchronizeMatches(ShowSetBuilder.getShowSet(model.getSelectedCategory()), modelMatches);
		model.setMatches(null);
		model.setMatches(modelMatches);
	}

	/**
	 * @see de.zalronix.validation.support.Configurable#configure()
	 */
	public void configure()
	{
		config = validationContext.loadConfigFile("General");
	}

	/**
	 * @see de.zalronix.validation.controller.ValidationController#getValidationActionHandler()
	 */
	public ValidationActionHandler getValidationActionHandler()
	{
		// The controller is its own action handler; the setter below ignores its argument.
		return this;
	}

	public void setValidationActionHandler(ValidationActionHandler validationActionHandler)
	{
	}

	public void setDocumentContainerValidator(DocumentContainerValidator documentContainerValidator)
	{
		this.documentContainerValidator = documentContainerValidator;
	}

	/**
	 * Setter for field 'showSetResolver'.
	 *
	 * @param showSetResolver The showSetResolver to set.
	 */
	public void setShowSetResolver(ShowSetResolver showSetResolver)
	{
		this.showSetResolver = showSetResolver;
	}


	@SuppressWarnings("unchecked")
	public void apply()
	{
		ValidationModel model = getModel();
		// Each model match missing from the target tag list is added: the container's tags here,
		// the current document's tags in document mode. contains prevents duplicates, and matches
		// dropped from the model stay in the target.
		if (config.getGlobalProperty("validation.mode", "container").equals("container")) {
			List<TagMatch> matches = model.getMatches();
			CDocumentContainer<CDocument> container = model.getContainer();
			for (TagMatch tag : matches) {
				if (!container.getTags().contains(tag)) {
					container.getTags().add(tag);
				}
			}
		} else if (config.getGlobalProperty("validation.mode", "container").equals("document")) {
			List<TagMatch> matches = model.getMatches();
			for (TagMatch tag : matches) {
				if (!model.getDocument().getTags().contains(tag)) {
					model.getDocument().getTags().add(tag);
				}
			}
		} else {
			// Any other mode value, such as a typo, throws here.
			throw new IllegalStateException("Invalid validation mode set in configuration! " + config.getGlobalProperty("validation.mode"));
		}
	}

	@SuppressWarnings("unchecked")
	public boolean validateAndApply()
	{
		// Short-circuit: tag matches are checked only when the container passes, and apply runs
		// only when both pass; a failure leaves a red status.
		if (checkValidContainer() && checkValidTagMatches())
		{
			// If all valid apply model values
			apply();
			return true;
		}
		return false;
	}

	/**
	 * Checks if the observed DocumentContainer with tags is valid.
	 * @return true if whole structure is ok, false if not.
	 */
	@SuppressWarnings("unchecked")
	private boolean checkValidContainer()
	{
		// Success also clears any earlier status message.
		if (documentContainerValidator != null &&
			!documentContainerValidator.isValid(getModel().getContainer(), getModel().getMatches()))
		{
			model.setStatusText(applicationContext.getMessage("container.invalid", null, "DocumentContainer invalid!", Locale.getDefault()));
			model.setStatusColor(Color.RED);
			return false;
		} else
		{
			getModel().setStatusText("");
			getModel().setStatusColor(null);
			return true;
		}
	}

	/**
	 * Checks if all tagmatches are valid.
	 * @return true if whole structure is ok, false if not.
	 */
	private boolean checkValidTagMatches()
	{
		// Stops at the first invalid leaf, which checkValidTagMatch reselects. Each valid leaf
		// becomes current in turn, so after a full pass the last leaf is current. The null
		// components keep the save step from firing.
		List<TagMatch> matches = model.getMatches();
		// Grouped matches are checked by their leaves, which carry the values.
		for (TagMatch match : matches)
		for (TagMatch tagMatch : match.nongrouping())
		{
			if (!checkValidTagMatch(tagMatch, null, null, tagMatch))
			{
				return false;
			}
		}
		return true;
	}

	/**
	 * Checks if a tagmatch is valid.
	 * @param match the selected match
	 * @param source the component which invokes the selection
	 * @param oppositeComponent the component on the other side of the focus change
	 * @param currentTagMatch the tagmatch to be validated
	 * @return true if whole structure is ok, false if not.
	 */
	private boolean checkValidTagMatch(TagMatch match, Component source, Component oppositeComponent, TagMatch currentTagMatch)
	{
		// currentTagMatch is the match being checked and match is the one to select; the checked
		// match's value is passed as both old and new. A null current match or a missing validator
		// skips the check.
		if (currentTagMatch != null && tagValidator != null && !tagValidator.isValid(currentTagMatch, currentTagMatch.getTagValue(), currentTagMatch.getTagValue()))
		{
			model.setStatusColor(Color.RED);
			// Reselects the invalid match and returns before the new match becomes current.
			model.setStatusText(applicationContext.getMessage("tagmatch.invalid", new String[] { currentTagMatch.getIdentifier() }, "TagMatch invalid!", Locale.getDefault()));
			getView().getTagMatchView().selectTagMatch(currentTagMatch);
			return false;
		}
		model.setStatusColor(null);
		model.setStatusText("");
		model.setCurrentTagMatch(match);

		// When focus wraps from the last to the first field, save if enabled
		if (config.getBoolean("lasttagmatch.save", Boolean.FALSE) && (oppositeComponent != null && source != null))
		{
			JComponent container = getView().getTagMatchView().getComponent();
			Component firstComponent = container.getFocusTraversalPolicy().getFirstComponent(container);
			Component lastComponent = container.getFocusTraversalPolicy().getLastComponent(container);
			// Both ends come from the tag view's focus order: source must be its first component
			// and the opposite component its last.
			if (source != oppositeComponent && source == firstComponent && oppositeComponent == lastComponent)
			{
				// The newly selected match is also validated before done is called; without a
				// callback, done is skipped.
				if (tagValidator == null || tagValidator.isValid(match, match.getTagValue(), match.getTagValue()))
				{
					if (validationCallback != null)
					{
						validationCallback.done();
					}
				}
			}
		}
		return true;
	}

	public void setDocumentView(IDocumentViewer viewer)
	{
		// Hands the viewer straight to the view's document view.
		getView().getDocumentView().setDocumentView(viewer);
	}

}
