package de.zalronix.validation.impl.view;

import com.jeta.forms.components.panel.FormPanel;

import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.editor.DefaultViewFormEditor;
import de.zalronix.validation.impl.support.AbstractTagMatchViewFactory;
import de.zalronix.validation.impl.support.AdvancedTagMatchViewController;
import de.zalronix.validation.impl.support.DefaultTagMatchViewFactory;
import de.zalronix.validation.impl.support.JFormTagMatchViewFactory;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.TagMatchColorStrategy;
import de.zalronix.validation.support.TagMatchComponentCallback;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.view.TagMatchValidationView;

import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;

/**
 * Default implementing view for tag match data of a page. Uses the {@link DefaultViewFormEditor} as editor and can use
 * a JForm resource as layout.
 */
@ValidationResource(name = "TagMatchView", resource = "view/tagmatchview.xml", editorClass = DefaultViewFormEditor.class, suffix = "*.xml")
public class DefaultTagMatchValidationView implements TagMatchValidationView, PropertyChangeListener, Configurable {

	private static final Logger logger = Logger.getLogger(DefaultTagMatchValidationView.class);

	/** The tagmatch controller */
	private final AdvancedTagMatchViewController tagMatchController = new AdvancedTagMatchViewController();

	/** The swing component */
	private JScrollPane component;

	/** The tagmatch view as gui */
	private JComponent tagMatchView;

	/** The model */
	protected ValidationModel model;

	/** The parent controller */
	protected ValidationController controller;

	/** The form panel as view */
	private FormPanel formPanel;

	/** Context providing the jform xml-resource */
	private ValidationContext validationContext;

	/** The component callback */
	private TagMatchComponentCallback componentCallback;

	private TagMatchColorStrategy colorStrategy;

	/** Default tag match is a fallback, if we cannot find current tagmatch */
	private TagMatch defaultTagMatch = null;

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.ValidationView#getModel()
	 */
	public ValidationModel getModel() {
		return model;
	}

	/**
	 * Sets the model
	 */
	public void setModel(ValidationModel model) {
		this.model = model;
		// Changes to the matches or the show set rebuild the whole view, while a currentTagMatch
		// change only scrolls; see propertyChange.
		model.addPropertyChangeListener("matches", this);
		model.addPropertyChangeListener("showSet", this);
		model.addPropertyChangeListener("currentTagMatch", this);
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.ValidationView#getController()
	 */
	public ValidationController getController() {
		return controller;
	}

	/**
	 * Sets the controller
	 */
	public void setController(ValidationController controller) {
		this.controller = controller;
		// Tag match events from the generated components go on to the parent controller.
		tagMatchController.addTagMatchListener(controller);
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.ValidationView#getComponent()
	 */
	public JScrollPane getComponent() {
		if (component == null) {
			component = new JScrollPane();
			// The scroll pane is a focus cycle root, so focus moves with transferFocus stay inside
			// the tag match fields.
			component.setFocusCycleRoot(true);
		}
		return component;
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.ValidationView#update()
	 */
	public void update() {
		// reset component map within tag match controller
		// this is necessary as the components have to be recreated
		// when switching between pages
		tagMatchController.purgeComponents();
		// The components are built again on each update, so the component map has to be emptied
		// first, or lookups would find components from the previous page.
		tagMatchController.setColorStrategy(colorStrategy);

		AbstractTagMatchViewFactory tagMatchViewFactory = null;

		FormPanel form = getFormPanel();

		// A JForm layout is used when the TagMatchView resource exists and loads; otherwise the
		// default factory builds the layout itself.
		if (form != null) {
			tagMatchViewFactory = new JFormTagMatchViewFactory(form, tagMatchController);
		} else {
			tagMatchViewFactory = new DefaultTagMatchViewFactory(tagMatchController, colorStrategy);
		}

		tagMatchViewFactory.setComponentCallback(componentCallback);

		// Placeholders are added before the view is built, so every configured tag gets an input
		// component.
		ensureTagmatchesAvailable(model.getContainer(), model.getShowSet(), model.getMatches());

		tagMatchView = tagMatchViewFactory.createTagMatchView(model.getShowSet(), model.getMatches());

		// The fallback is the first non-grouping match of the first match, none without matches.
		defaultTagMatch = null;
		if (model.getMatches()!=null && !model.getMatches().isEmpty()) {
			Collection<TagMatch> nongrouping = model.getMatches().get(0).nongrouping();
			defaultTagMatch = nongrouping.iterator().next();
		}

		getComponent().setViewportView(tagMatchView);
	}

	/**
	 *  Adds an empty tag match to the container and the matches for every configured tag that has none yet.
	 */
	private void ensureTagmatchesAvailable(CDocumentContainer<CDocument> container, List<TagConfiguration> showSet, List<TagMatch> matches) {

		// With no match list nothing is added, not even to the container.
		if (matches == null)
			return;

		Set<String> modelTagName = new HashSet<String>();

		for (TagMatch tagMatch : matches) {
			// The set of names already present stops a tag listed in several configurations from
			// being added twice.
			modelTagName.add(tagMatch.getIdentifier());
		}

		for (TagConfiguration tagConf : showSet) {

			List<TagDefinition> tags = tagConf.getTags();

			for (TagDefinition tagDefinition : tags) {
				String expectedName = tagDefinition.getName();

				if (!modelTagName.contains(expectedName)) {
					// The empty match goes into both the container's page-0 tags and the model's
					// match list, so the two stay in step.
					TagMatch tm = new TagMatch(expectedName, "");
					container.getPage0Tags().add(tm);
					matches.add(tm);

					modelTagName.add(expectedName);
				}
			}
		}
	}

	/**
	 * Lazily loads the form panel from the TagMatchView resource, or returns null if there is none.
	 */
	private FormPanel getFormPanel() {
		if (formPanel == null) {
			Resource resource = validationContext.getResource("TagMatchView");

			// A missing resource or a loading failure leaves formPanel null, so each update tries
			// to load it again and falls back to the default factory.
			if (resource != null && resource.exists()) {
				try {
					formPanel = new FormPanel(resource.getInputStream());
				} catch (Exception e) {
					logger.fatal("Cannot create formpanel!", e);
				}
			}
		}

		return formPanel;
	}

	/** go to next tag match
	 * @param tm
	 */
	public void nextTagMatch(TagMatch tm) {

		if (tm != null) {

			Component com = tagMatchController.getComponentMap().get(tm.getIdentifier());

			if (com != null) {
				if (com instanceof JTable) {
					// first make sure there is no edit in progress
					JTable table = (JTable) com;
					// Any edit in progress is cancelled, not committed, before the selection
					// moves.
					TableCellEditor cellEditor = table.getCellEditor();

					if (cellEditor != null) {
						cellEditor.cancelCellEditing();
					}

					int col = table.getSelectedColumn();
					col++;

					int row = table.getSelectedRow();
					row++;
					// In a table, moves one cell to the right; past the last column it goes to
					// column 0 of the next row, and past the last row focus leaves the table.
					if (col < table.getColumnCount()) {
						table.setColumnSelectionInterval(col, col);
					} else if (row < table.getRowCount()) {
						table.setRowSelectionInterval(row, row);
						table.setColumnSelectionInterval(0, 0);
					} else {
						com.requestFocus();
						com.transferFocus();
					}
				} else {
					com.requestFocus();
					com.transferFocus();
				}
			}
		}
	}

	/** go to previous tag match
	 * @param tm
	 */
	public void previousTagMatch(TagMatch tm) {

		// Unlike nextTagMatch, a null tm is not checked here.
		Component com = tagMatchController.getComponentMap().get(tm.getIdentifier());

		if (com != null) {
			if (com instanceof JTable) {
				// first make sure there is no edit in progress
				JTable table = (JTable) com;
				TableCellEditor cellEditor = table.getCellEditor();

				if (cellEditor != null) {
					cellEditor.cancelCellEditing();
				}

				int col = table.getSelectedColumn();
				col--;

				int row = table.getSelectedRow();
				row--;
				// Mirror of nextTagMatch: moves one cell to the left; before column 0 it goes to
				// the last column of the previous row, and before row 0 focus moves backward out
				// of the table.
				if (col >= 0) {
					table.setColumnSelectionInterval(col, col);
				} else if (row >= 0) {
					table.setRowSelectionInterval(row, row);
					table.setColumnSelectionInterval(table.getColumnCount() - 1, table.getColumnCount() - 1);
				} else {
					com.requestFocus();
					com.transferFocusBackward();
				}
			} else {
				com.requestFocus();
				com.transferFocusBackward();
			}
		}

	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.TagMatchValidationView#selectTagMatch(de.zalronix.contex.interfaces.extag.TagMatch)
	 */
	public void selectTagMatch(TagMatch tm) {
		tagMatchController.selectTagMatch(tm);
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if (evt.getPropertyName().equals("currentTagMatch")) {
			TagMatch tag = (TagMatch) evt.getNewValue();

			if (tag != null) {
				Component com = tagMatchController.getComponentMap().get(tag.getIdentifier());

				// Only scrolls to the component; the selection itself is changed by
				// selectTagMatch. The bounds are in the parent's coordinates, so the parent scrolls
				// (a text field would only scroll its own text).
				if (com != null && com instanceof JComponent) {
					((JComponent) com.getParent()).scrollRectToVisible(com.getBounds());
				}
			}
		} else
			update();
	}

	/** Reloads the form panel and rebuilds the view. */
	public void rebuild() {
		// Clearing formPanel forces the layout resource to be read again on this update.
		formPanel = null;
		update();
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.support.Validatable#setValidationContext(de.zalronix.validation.support.ValidationContext)
	 */
	public void setValidationContext(ValidationContext validationContext) {
		this.validationContext = validationContext;
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.support.Configurable#configure()
	 */
	public void configure() {
		// reset the formpanel if we have reloaded the file
		formPanel = null;
	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.TagMatchValidationView#setComponentCallback(de.zalronix.validation.support.TagMatchComponentCallback)
	 */
	public void setComponentCallback(TagMatchComponentCallback componentCallback) {
		this.componentCallback = componentCallback;

	}

	/* (non-Javadoc)
	 * @see de.zalronix.validation.view.TagMatchValidationView#setColorStrategy(de.zalronix.validation.support.TagMatchColorStrategy)
	 */
	public void setColorStrategy(TagMatchColorStrategy colorStrategy) {
		this.colorStrategy = colorStrategy;
	}

	@Override
	public TagMatch getDefaultTagMatch() {
		return defaultTagMatch;
	}

}
