package de.zalronix.validation.impl.view;

import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.impl.match.util.Utils;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.impl.controller.ValidationSearchController;
import de.zalronix.validation.model.SearchResultValidationModel;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.view.SearchResultValidationView;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Properties;

import javax.swing.JComponent;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

import org.apache.commons.lang.StringUtils;
import org.jdesktop.swingx.JXTable;

/**
 * {@link de.zalronix.validation.view.SearchResultValidationView} based on {@link JXTable}. Uses Search.cfg for setting the names which are viewed in the header of the result table.  
 */
@ValidationResource(name="Search", resource="config/search.cfg", editorClass=ValidationSearchController.class)
public class DefaultSearchResultView implements SearchResultValidationView, Configurable {

	/** The display. */
	private JScrollPane scroll;

	/** The table component. */
	private JXTable table;

	/** The model. */
	protected SearchResultValidationModel model;

	/** The parent controller. */
	protected ValidationController controller;

	/** Mapping tablecolumns order to user readable names. */
	private Properties nameMapping;

	/** Validation context for getting the search configuratiom */
	private ValidationContext validationContext;


	/** Sets the model. */
	public void setModel(SearchResultValidationModel model) {
		this.model = model;
	}

	/** The model. */
	public SearchResultValidationModel getModel() {
		return model;
	}

	/** The parent controller. */
	public ValidationController getController() {
		return controller;
	}

	/** Sets the parent controller*/
	public void setController(ValidationController controller) {
		this.controller = controller;
	}

	/** The scroll pane containing the result table. */
	public JComponent getComponent() {
		return getScroll();
	}

	/**
	 * Lazy initializer for the table.
	 */
	private JTable getTable() {
		if (table == null) {
			// Both a double click with the left button and a plain Enter report the row to the
			// controller; single clicks and Enter with modifiers only move the selection.
			table = new JXTable();
			//select row with double click or enter
			//This is in opposite to JTable where selecting row via <enter> is default
			table.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent e) {
					if(e.getClickCount()==2 && e.getButton() == MouseEvent.BUTTON1) {
						performRowSelected();
					}
				}
			});
			table.addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent e) {
					// Only an unmodified Enter counts, so Shift+Enter or Ctrl+Enter keep the
					// table's own key bindings.
					if(e.getKeyCode()==KeyEvent.VK_ENTER && e.getModifiers()==0) {
						performRowSelected();
					}
				}
			});
			// Rows are picked for the controller, never edited in place, and only one whole row
			// can be selected at a time.
			table.setEditable(false);
			table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			table.setCellSelectionEnabled(false);
			table.setRowSelectionAllowed(true);
		}

		return table;
	}

	/**
	 * Gets the scroll.
	 */
	private JScrollPane getScroll() {
		if (scroll == null) {
			scroll = new JScrollPane(getTable());
			scroll.addFocusListener(new FocusListener() {
				public void focusLost(FocusEvent e) {
				}
				public void focusGained(FocusEvent e) {
					//if focus is lost to another component, it should be restored when focus is gained again
					//So focus is passed directly to table and first entry is selected and shown  
					getTable().getSelectionModel().setSelectionInterval(0, 0);
					getTable().requestFocus();
				}
			});
		}
		return scroll;
	}

	/** Fills the table from the model's search result. */
	public void update() {
		// A null or empty result installs an empty DefaultTableModel, so rows from an earlier
		// search never stay visible.
		Response searchResult = model.getSearchResult();
		if (searchResult != null && searchResult.getRowCount() > 0) {
			// The column names come from the search configuration, which is loaded the first time
			// a non-empty result arrives.
			TableModel responseTableModel = Utils.convertResponse(searchResult, getNameMapping());
			getTable().setModel(responseTableModel);
		} else {
			getTable().setModel(new DefaultTableModel());
		}
	}

	/** Lazy getter for mapping table's columns to user readable names. */
	private Properties getNameMapping() {
		// Configuration loads lazily; configure() can also be called directly to reload the
		// mapping after the config file changes.
		if (nameMapping == null) {
			configure();
		}

		return nameMapping;
	}

	/** Calls {@link ValidationController#setSelectedRow(int)} if a row is selected. */
	private void performRowSelected() {
		// A result of -1 means no row is selected, and then the controller is not told anything.
		int selectedRow = getTable().getSelectedRow();

		if (selectedRow >= 0){
			//the table may be sorted, so map the view index to the model index
			int actualRow = table.convertRowIndexToModel(selectedRow);

			// The controller gets the model index, which is the row position in the converted
			// Response.
			controller.setSelectedRow(actualRow);
		}
	}

	public void rebuild() {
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
		nameMapping = getViewNamesProperties();
	}

	/** loads property-file and creates a mapping of table column numbers to user friendly names */
	private Properties getViewNamesProperties() {
		// Reads the "Search" config file; validationContext must be set before the first non-empty
		// update or configure().
		Properties properties = validationContext.loadConfigFile("Search").getProperties(null);

		Properties viewNames = new Properties();

		for (Object key : properties.keySet()) {
			String keyAsString = (String) key;

			if (keyAsString.startsWith("columnname.")) {
				// The value is split on NUL characters, and only the first field is used as the
				// header text; the -1 limit keeps trailing empty fields.
				String[] data = ((String) properties.get(key)).split("\0", -1);

				// A key whose first field is empty gets no entry and keeps the name given by the
				// converted response.
				if (!StringUtils.isEmpty(data[0])) {
					// For example "columnname.2" with value "Name\0..." maps "2" to "Name".
					viewNames.put(keyAsString.replace("columnname.", ""), data[0]);
				}
			}
		}

		return viewNames;
	}
}
