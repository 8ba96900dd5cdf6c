/*
 * A Swing panel for configuring document identification. The user picks a form type (a root
 * category), then one of that category's DocumentDescriptor children as the doc type, then a
 * locale, and gets three tables for that doc type's hints, columns and data tags. Data flows one
 * way through a chain: update → updateFormtypeModel → formtypeSelected → updateDocTypeModel →
 * doctypeSelected → updateTables. Each user choice goes to the ConfigController. Three toggle
 * buttons and three tables act as one exclusive mode switch that also sets the controller's
 * selection type. Model property changes are pushed back into the combo boxes through
 * propertyChange.
 */
package de.zalronix.validation.configuration;

import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.IdentificationHint;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.essentials.gui.LocaleCellRenderer;
import de.zalronix.validation.configuration.tablemodel.HintTableModel;
import de.zalronix.validation.configuration.tablemodel.TagTableModel;
import de.zalronix.validation.model.ValidationModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.AbstractAction;
import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

import org.springframework.beans.factory.annotation.Autowired;

/**
 * Registered as a listener on the ValidationModel in setModel; the same model is read by every
 * renderer, combo rebuild and item listener below.
 */
public class ConfigView extends JPanel implements PropertyChangeListener {

	/**
	 * Null until setModel runs; every update, render and listener path dereferences it, so
	 * setModel must come before any of them.
	 */
	private ValidationModel model;
	/**
	 * Receives every user decision: root category, doc type, selection type, create, rename, edit
	 * and delete. It can be filled by Spring injection or by setController.
	 */
	@Autowired
	private ConfigController controller;
	/**
	 * Each table starts disabled, and setTableEnabled keeps at most one of the three enabled; the
	 * popup menus only open on the enabled one.
	 */
	private JTable tableIdentifier;
	private JTable tableColumns;
	private JTable tableDataTags;
	private JComboBox cbFormType;
	private JComboBox cbDocType;
	private JToggleButton btnAssignIdentifier;
	private JToggleButton btnAssignColumn;
	private JToggleButton btnAssignTags;
	private JButton btnNewDocType;
	private JLabel lblLocale;
	private JComboBox cBLocale;
	
	/**
	 * Resolved once per instance with a fixed German locale, independent of the JVM default. The
	 * Validierung.TX keys used by the buttons and actions are looked up here, and getBundle throws
	 * MissingResourceException if the bundle cannot be found.
	 */
	private final ResourceBundle bundle = ResourceBundle.getBundle(
			"de.zalronix.validation.configuration.Gui", new Locale("de"));


	/**
	 * Lays out rows 0 to 2 as label/combo pairs (form type, doc type, locale) and rows 3 to 5 as
	 * titled panels spanning all three columns. Only column 1 stretches horizontally; the trailing
	 * MIN_VALUE entries are the usual GridBagLayout filler slot.
	 */
	private void init() {
		GridBagLayout gridBagLayout = new GridBagLayout();
		gridBagLayout.columnWidths = new int[] { 0, 0, 0, 0 };
		gridBagLayout.rowHeights = new int[] { 0, 0, 0, 0, 0, 0 };
		gridBagLayout.columnWeights = new double[] { 0.0, 1.0, 0.0,
				Double.MIN_VALUE };
		gridBagLayout.rowWeights = new double[] { 0.0, 0.0, 0.0, 1.0, 1.0,
				Double.MIN_VALUE };
		setLayout(gridBagLayout);

		JLabel lblNewLabel = new JLabel("Formtype");
		GridBagConstraints gbc_lblNewLabel = new GridBagConstraints();
		gbc_lblNewLabel.insets = new Insets(5, 5, 5, 5);
		gbc_lblNewLabel.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel.gridx = 0;
		gbc_lblNewLabel.gridy = 0;
		add(lblNewLabel, gbc_lblNewLabel);

		// The form type combo takes the horizontal slack through weightx 1.0 and horizontal fill
		// in column 1.
		JComboBox comboBox = getCbFormType();
		GridBagConstraints gbc_comboBox = new GridBagConstraints();
		gbc_comboBox.insets = new Insets(5, 5, 5, 5);
		gbc_comboBox.weightx = 1.0;
		gbc_comboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox.gridx = 1;
		gbc_comboBox.gridy = 0;
		add(comboBox, gbc_comboBox);

		JLabel lblNewLabel_1 = new JLabel("DocType");
		GridBagConstraints gbc_lblNewLabel_1 = new GridBagConstraints();
		gbc_lblNewLabel_1.insets = new Insets(5, 5, 5, 5);
		gbc_lblNewLabel_1.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_1.gridx = 0;
		gbc_lblNewLabel_1.gridy = 1;
		add(lblNewLabel_1, gbc_lblNewLabel_1);

		// The new doc type button sits in column 2 of the doc type row; formtypeSelected enables
		// it only while a form type is selected.
		JButton btnNewFormtype = getBtnNewDocType();
		GridBagConstraints gbc_btnNewFormtype = new GridBagConstraints();
		gbc_btnNewFormtype.insets = new Insets(5, 5, 5, 0);
		gbc_btnNewFormtype.gridx = 2;
		gbc_btnNewFormtype.gridy = 1;
		add(btnNewFormtype, gbc_btnNewFormtype);

		JComboBox cbDocType = getCbDocType();
		GridBagConstraints gbc_comboBox_1 = new GridBagConstraints();
		gbc_comboBox_1.insets = new Insets(5, 5, 5, 5);
		gbc_comboBox_1.fill = GridBagConstraints.HORIZONTAL;
		gbc_comboBox_1.gridx = 1;
		gbc_comboBox_1.gridy = 1;
		add(cbDocType, gbc_comboBox_1);

		final BorderLayout bl_panelIdentifier = new BorderLayout();
		bl_panelIdentifier.setVgap(10);
		bl_panelIdentifier.setHgap(10);
		JPanel panelIdentifier = new JPanel(bl_panelIdentifier);
		panelIdentifier.setBorder(new TitledBorder("Identifier"));
		// Binds the Delete key on the identifier panel with WHEN_ANCESTOR_OF_FOCUSED_COMPONENT, so
		// it fires while the table inside has focus. The action's name string serves as the action
		// map key.
		DeleteHintAction deleteAction = new DeleteHintAction();
		Object delKey = deleteAction.getValue(AbstractAction.NAME);
		panelIdentifier.getActionMap().put(delKey, deleteAction);
		panelIdentifier.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				(KeyStroke) deleteAction.getValue(AbstractAction.ACCELERATOR_KEY),
				delKey);
		// The locale row goes into row 2, between the doc type row and the identifier panel.
		GridBagConstraints gbc_lblNewLabel_2 = new GridBagConstraints();
		gbc_lblNewLabel_2.anchor = GridBagConstraints.WEST;
		gbc_lblNewLabel_2.insets = new Insets(5, 5, 5, 5);
		gbc_lblNewLabel_2.gridx = 0;
		gbc_lblNewLabel_2.gridy = 2;
		add(getLblLocale(), gbc_lblNewLabel_2);
		GridBagConstraints gbc_localeComboBox = new GridBagConstraints();
		gbc_localeComboBox.insets = new Insets(5, 5, 5, 5);
		gbc_localeComboBox.fill = GridBagConstraints.HORIZONTAL;
		gbc_localeComboBox.gridx = 1;
		gbc_localeComboBox.gridy = 2;
		add(getCbLocale(), gbc_localeComboBox);

		JScrollPane scrollPane = new JScrollPane();
		panelIdentifier.add(scrollPane, BorderLayout.CENTER);
		JTable tableIdentifier = getTableIdentifier();
		scrollPane.setViewportView(tableIdentifier);
		// The identifier panel spans all three grid columns and fills both directions; its toggle
		// button sits above the table in the NORTH slot.
		GridBagConstraints gbc_panelIdentifier = new GridBagConstraints();
		gbc_panelIdentifier.weighty = 0.5;
		gbc_panelIdentifier.gridwidth = 3;
		gbc_panelIdentifier.insets = new Insets(0, 0, 5, 0);
		gbc_panelIdentifier.fill = GridBagConstraints.BOTH;
		gbc_panelIdentifier.gridx = 0;
		gbc_panelIdentifier.gridy = 3;
		add(panelIdentifier, gbc_panelIdentifier);
		JToggleButton btnAssignIdentifier = getBtnAssignIdentifier();
		panelIdentifier.add(btnAssignIdentifier, BorderLayout.NORTH);

		BorderLayout bl_panelColumns = new BorderLayout();
		bl_panelColumns.setVgap(10);
		bl_panelColumns.setHgap(10);
		JPanel panelColumns = new JPanel(bl_panelColumns);
		panelColumns.setBorder(new TitledBorder("Columns"));
		// Same Delete binding for the columns panel. Each panel has its own input and action maps,
		// so sharing the name key with DeleteHintAction causes no clash.
		DeleteColumnAction deleteColAction = new DeleteColumnAction();
		Object delColKey = deleteColAction.getValue(AbstractAction.NAME);
		panelColumns.getActionMap().put(delColKey, deleteColAction);
		panelColumns.getInputMap(JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT).put(
				(KeyStroke) deleteColAction.getValue(AbstractAction.ACCELERATOR_KEY),
				delColKey);
		GridBagConstraints gbc_panelColumns = new GridBagConstraints();
		gbc_panelColumns.insets = new Insets(0, 0, 5, 0);
		gbc_panelColumns.weighty = 0.5;
		gbc_panelColumns.gridwidth = 3;
		gbc_panelColumns.fill = GridBagConstraints.BOTH;
		gbc_panelColumns.gridx = 0;
		gbc_panelColumns.gridy = 4;
		add(panelColumns, gbc_panelColumns);
		JScrollPane scrollPane_1 = new JScrollPane();
		panelColumns.add(scrollPane_1, BorderLayout.CENTER);
		JTable tableColumns = getTableColumns();
		scrollPane_1.setViewportView(tableColumns);

		JToggleButton btnAssignColumn = getBtnAssignColumn();
		panelColumns.add(btnAssignColumn, BorderLayout.NORTH);

		// The tags panel gets no Delete key binding here, so DeleteTagAction is reached through
		// the popup menu.
		final BorderLayout bl_panelTags = new BorderLayout();
		bl_panelTags.setVgap(10);
		bl_panelTags.setHgap(10);
		JPanel panelTags = new JPanel(bl_panelTags);
		panelTags.setBorder(new TitledBorder("Tags"));
		GridBagConstraints gbc_panelTags = new GridBagConstraints();
		gbc_panelTags.weighty = 0.5;
		gbc_panelTags.gridwidth = 3;
		gbc_panelTags.fill = GridBagConstraints.BOTH;
		gbc_panelTags.gridx = 0;
		gbc_panelTags.gridy = 5;
		add(panelTags, gbc_panelTags);

		JScrollPane scrollPane_2 = new JScrollPane();
		panelTags.add(scrollPane_2, BorderLayout.CENTER);
		JTable tableDataTags = getTableDataTags();
		scrollPane_2.setViewportView(tableDataTags);

		JToggleButton btnAssignTags = getBtnAssignTags();
		panelTags.add(btnAssignTags, BorderLayout.NORTH);
	}

	/**
	 * Lazily created. The action asks the controller to create a doc type and, if one comes back,
	 * selects it in the doc type combo. That fires the combo's SELECTED listener and so
	 * doctypeSelected, but only if the combo's current model contains the new descriptor, because
	 * a non-editable JComboBox ignores unknown items.
	 */
	protected JButton getBtnNewDocType() {
		if (btnNewDocType == null) {
			btnNewDocType = new JButton(new AbstractAction(
					bundle.getString("Validierung.TX4")) {

				private static final long serialVersionUID = -8611434819428085106L;

				@Override
				public void actionPerformed(ActionEvent e) {
					DocumentDescriptor createDocType = controller
							.createDocType();
					if (createDocType != null) {
						getCbDocType().setSelectedItem(createDocType);
					}
				}
			});
		}
		return btnNewDocType;
	}

	/**
	 * Lazily created. Only SELECTED events are handled, so a change of item calls doctypeSelected
	 * once rather than also for the DESELECTED event of the previous item.
	 */
	public JComboBox getCbDocType() {
		if (cbDocType == null) {
			cbDocType = new JComboBox();
			cbDocType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						doctypeSelected();
					}
				}
			});
		}
		return cbDocType;
	}

	/**
	 * Lazily created with the same SELECTED-only filter; each new form type runs formtypeSelected,
	 * which rebuilds the doc type list.
	 */
	public JComboBox getCbFormType() {
		if (cbFormType == null) {
			cbFormType = new JComboBox();
			cbFormType.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						formtypeSelected();
					}
				}
			});
		}
		return cbFormType;
	}

	/**
	 * Lazily created and initially disabled. A right-click on the enabled table first selects the
	 * row under the pointer, so the popup actions act on that row. The actions themselves check
	 * for a selected row before doing anything.
	 */
	public JTable getTableIdentifier() {
		if (tableIdentifier == null) {
			tableIdentifier = new JTable();
			tableIdentifier.setEnabled(false);
			tableIdentifier.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					// isPopupTrigger is reported on press on some platforms and on release on
					// others, so the extra BUTTON3 check lets a right-button release open the menu
					// everywhere.
					if ((e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
							&& tableIdentifier.isEnabled()) {
						int rowNumber = tableIdentifier.rowAtPoint(e.getPoint());
						tableIdentifier.getSelectionModel().setSelectionInterval(
								rowNumber, rowNumber);
						buildMenu(0).show(
								tableIdentifier, e.getX(), e.getY());
					}
				}
			});
			// Adjusting events are skipped, so a mouse drag across rows leads to one
			// identifierSelected call when the selection settles.
			tableIdentifier.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							if (!e.getValueIsAdjusting()) {
								int firstIndex = e.getFirstIndex();
								if (firstIndex >= 0) {
									identifierSelected();
								}
							}
						}
					});
		}
		return tableIdentifier;
	}

	/**
	 * Built like the identifier table, but with the tag popup menu (type 2), tagSelected on
	 * selection, and a renderer that colours rows by assignment state.
	 */
	public JTable getTableDataTags() {
		if (tableDataTags == null) {
			tableDataTags = new JTable();
			tableDataTags.setEnabled(false);
			tableDataTags.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if ((e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
							&& tableDataTags.isEnabled()) {
						int rowNumber = tableDataTags.rowAtPoint(e.getPoint());
						tableDataTags.getSelectionModel().setSelectionInterval(
								rowNumber, rowNumber);
						buildMenu(2).show(
								tableDataTags, e.getX(), e.getY());
					}
				}
			});
			tableDataTags.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							if (!e.getValueIsAdjusting()) {
								int firstIndex = e.getFirstIndex();
								if (firstIndex >= 0) {
									tagSelected();
								}
							}
						}
					});
			// Unselected rows are green when the controller reports the tag as assigned and white
			// otherwise; a selected row turns orange only while still unassigned. With no doc
			// type, default colours stay.
			tableDataTags.setDefaultRenderer(Object.class,
					new DefaultTableCellRenderer() {
						@Override
						public Component getTableCellRendererComponent(JTable table,
								Object value, boolean isSelected, boolean hasFocus,
								int row, int column) {
							Component tableCellRendererComponent = super
									.getTableCellRendererComponent(table, value,
											isSelected, hasFocus, row, column);
							// The view row is used directly as an index into
							// docType.getDefinedTags(), so the table's rows must stay in that
							// list's order.
							DocumentDescriptor docType = model.getDocType();
							if (docType != null) {
								final List<TagDefinition> definedTags = docType
										.getDefinedTags();
								String name = definedTags.get(row).getName();
								// On DefaultTableCellRenderer, setBackground also becomes the
								// remembered unselected background, so every unselected row sets
								// its colour explicitly; otherwise a previous row's green would
								// carry over.
								if (!isSelected) {
									if (controller.isTagAssigned(name)) {
										tableCellRendererComponent
												.setBackground(Color.GREEN);
									}
									else {
										tableCellRendererComponent
												.setBackground(Color.WHITE);
									}
								}
								else {
									if (!controller.isTagAssigned(name)) {
										tableCellRendererComponent
												.setBackground(Color.ORANGE);
									}
								}
							}
							return tableCellRendererComponent;
						}
					});
		}
		return tableDataTags;
	}

	/**
	 * @param menuTyp
	 *            0 = identifier, 1 = column, 2 = tag
	 */
	private JPopupMenu buildMenu(int menuTyp) {
		// A new menu is built for each popup so the actions read the current selection. Any type
		// other than 0, 1 or 2 yields an empty menu.
		JPopupMenu menu = new JPopupMenu();
		switch (menuTyp) {
		case 0:
			menu.add(new RenameHintAction());
			menu.add(new EditHintAction());
			menu.addSeparator();
			menu.add(new DeleteHintAction());
			break;
		case 1:
			menu.add(new DeleteColumnAction());
			break;
		case 2:
			menu.add(new DeleteTagAction());
			break;
		}
		return menu;
	}

	/**
	 * Mirrors getTableDataTags for the columns list: popup type 1, columnSelected on selection,
	 * and the same renderer rule using isColumnAssigned.
	 */
	public JTable getTableColumns() {
		if (tableColumns == null) {
			tableColumns = new JTable();
			tableColumns.setEnabled(false);
			tableColumns.addMouseListener(new MouseAdapter() {
				@Override
				public void mouseReleased(MouseEvent e) {
					if ((e.isPopupTrigger() || e.getButton() == MouseEvent.BUTTON3)
							&& tableColumns.isEnabled()) {
						int rowNumber = tableColumns.rowAtPoint(e.getPoint());
						tableColumns.getSelectionModel().setSelectionInterval(
								rowNumber, rowNumber);
						buildMenu(1).show(tableColumns,
								e.getX(), e.getY());
					}
				}
			});
			tableColumns.getSelectionModel().addListSelectionListener(
					new ListSelectionListener() {
						public void valueChanged(ListSelectionEvent e) {
							if (!e.getValueIsAdjusting()) {
								int firstIndex = e.getFirstIndex();
								if (firstIndex >= 0) {
									columnSelected();
								}
							}
						}
					});
			tableColumns.setDefaultRenderer(Object.class,
					new DefaultTableCellRenderer() {
						@Override
						public Component getTableCellRendererComponent(JTable table,
								Object value, boolean isSelected, boolean hasFocus,
								int row, int column) {
							Component tableCellRendererComponent = super
									.getTableCellRendererComponent(table, value,
											isSelected, hasFocus, row, column);
							// Row indexes map straight into docType.getDefinedColumns(), the same
							// list updateTables hands to the column model.
							DocumentDescriptor docType = model.getDocType();
							if (docType != null) {
								final List<TagDefinition> definedTags = docType
										.getDefinedColumns();
								String name = definedTags.get(row).getName();
								if (!isSelected) {
									if (controller.isColumnAssigned(name)) {
										tableCellRendererComponent
												.setBackground(Color.GREEN);
									}
									else {
										tableCellRendererComponent
												.setBackground(Color.WHITE);
									}
								}
								else {
									if (!controller.isColumnAssigned(name)) {
										tableCellRendererComponent
												.setBackground(Color.ORANGE);
									}
								}
							}
							return tableCellRendererComponent;
						}
					});
		}
		return tableColumns;
	}

	/**
	 * The order matters. Clearing the other toggles fires their DESELECTED branch, which sets the
	 * selection type to -1 and disables their table. So setSelectionType must come last to leave
	 * SELECTION_IDENTIFIER in effect.
	 */
	private void identifierSelected() {
		setTableEnabled(tableIdentifier);
		// When the identifier toggle was off, setSelected(true) fires its SELECTED listener, which
		// re-enters this method once; the nested call finds every button already in its final
		// state and fires nothing further.
		getTableColumns().clearSelection();
		getTableDataTags().clearSelection();
		getBtnAssignColumn().setSelected(false);
		getBtnAssignTags().setSelected(false);
		getBtnAssignIdentifier().setSelected(true);
		controller.setSelectionType(ConfigController.SELECTION_IDENTIFIER);
	}

	/**
	 * Same pattern as identifierSelected: the other toggles are cleared before setSelectionType,
	 * whose SELECTION_COLUMN value would otherwise be reset to -1 by their DESELECTED branches.
	 */
	private void columnSelected() {
		setTableEnabled(tableColumns);
		getTableIdentifier().clearSelection();
		getTableDataTags().clearSelection();
		getBtnAssignIdentifier().setSelected(false);
		getBtnAssignTags().setSelected(false);
		getBtnAssignColumn().setSelected(true);
		controller.setSelectionType(ConfigController.SELECTION_COLUMN);
	}

	/**
	 * Same ordering as identifierSelected, ending with SELECTION_DATA as the selection type.
	 */
	private void tagSelected() {
		setTableEnabled(tableDataTags);
		getTableIdentifier().clearSelection();
		getTableColumns().clearSelection();
		getBtnAssignColumn().setSelected(false);
		getBtnAssignIdentifier().setSelected(false);
		getBtnAssignTags().setSelected(true);
		controller.setSelectionType(ConfigController.SELECTION_DATA);
	}

	/**
	 * Enables the given table and disables the other two.
	 */
	private void setTableEnabled(JTable src) {
		src.setEnabled(true);
		// Compares against the three fields, which the lazy getters create; a table that is none
		// of them is enabled without disabling anything else.
		if (src.equals(tableColumns)) {
			tableDataTags.setEnabled(false);
			tableIdentifier.setEnabled(false);
		}
		else if (src.equals(tableDataTags)) {
			tableColumns.setEnabled(false);
			tableIdentifier.setEnabled(false);
		}
		else if (src.equals(tableIdentifier)) {
			tableColumns.setEnabled(false);
			tableDataTags.setEnabled(false);
		}
	}

	/**
	 * The selection is null when the form type model is empty; it still goes to the controller,
	 * and the new doc type button is disabled. The doc type list is then rebuilt from
	 * model.getSelectedCategory(), after the controller has been given the new root category.
	 */
	private void formtypeSelected() {
		final Object selectedItem = getCbFormType().getSelectedItem();
		controller.setRootCategory((CategoryElement) selectedItem);
		getBtnNewDocType().setEnabled(selectedItem != null);
		updateDocTypeModel();
	}

	/**
	 * The combo item may be null when the doc type list is empty. updateTables reads
	 * model.getDocType rather than the combo.
	 */
	private void doctypeSelected() {
		controller.setSelectedDocType((DocumentDescriptor) getCbDocType()
				.getSelectedItem());
		updateTables();
	}

	/**
	 * Installs fresh table models on every call, so earlier row selections are dropped. In the
	 * null branch only the models are replaced; the assign buttons keep whatever enabled state
	 * they had last.
	 */
	public void updateTables() {
		// A null doc type leaves empty tables.
		final DocumentDescriptor docType = model.getDocType();
		if (docType != null) {
			// The hint set is copied into a list whose order is the set's iteration order. The
			// hint actions index into that list through HintTableModel.getData, not into the doc
			// type.
			Set<IdentificationHint> hints = docType.getHints();
			HintTableModel hintModel = new HintTableModel(
					new ArrayList<IdentificationHint>(hints));
			getTableIdentifier().setModel(hintModel);

			List<TagDefinition> definedColumns = docType.getDefinedColumns();
			TagTableModel columnModel = new TagTableModel(definedColumns,
					"Columnname");
			getTableColumns().setModel(columnModel);
			// The assign button is enabled only when the doc type has at least one column, for
			// example false for an empty list and true for one entry.
			getBtnAssignColumn().setEnabled(
					getTableColumns().getModel().getRowCount() > 0);

			List<TagDefinition> definedTags = docType.getDefinedTags();
			TagTableModel tagModel = new TagTableModel(definedTags, "Tagname");
			getTableDataTags().setModel(tagModel);
			getBtnAssignTags().setEnabled(
					getTableDataTags().getModel().getRowCount() > 0);

		} else {
			getTableIdentifier().setModel(new HintTableModel(new ArrayList<IdentificationHint>()));
			getTableColumns().setModel(new TagTableModel(new ArrayList<TagDefinition>(), "Columnname"));
			getTableDataTags().setModel(new TagTableModel(new ArrayList<TagDefinition>(), "Tagname"));
		}
	}

	/**
	 * SELECTED enters identifier mode. DESELECTED, including when another mode clears this toggle,
	 * sets the controller's selection type to -1 and disables the identifier table.
	 */
	public JToggleButton getBtnAssignIdentifier() {
		if (btnAssignIdentifier == null) {
			btnAssignIdentifier = new JToggleButton(
					bundle.getString("Validierung.TX1"));
			btnAssignIdentifier.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						identifierSelected();
					}
					else {
						controller.setSelectionType(-1);
						tableIdentifier.setEnabled(false);
					}
				}
			});
		}
		return btnAssignIdentifier;
	}

	/**
	 * Besides entering column mode, selecting this toggle preselects the first column the
	 * controller does not report as assigned.
	 */
	public JToggleButton getBtnAssignColumn() {
		if (btnAssignColumn == null) {
			btnAssignColumn = new JToggleButton(
					bundle.getString("Validierung.TX2"));
			btnAssignColumn.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						columnSelected();
						selectNextColumn();
					}
					else {
						controller.setSelectionType(-1);
						tableColumns.setEnabled(false);
					}
				}
			});
		}
		return btnAssignColumn;
	}

	/**
	 * Same as the column toggle, for tags: tag mode plus preselection of the first unassigned tag.
	 */
	public JToggleButton getBtnAssignTags() {
		if (btnAssignTags == null) {
			btnAssignTags = new JToggleButton(
					bundle.getString("Validierung.TX3"));
			btnAssignTags.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						tagSelected();
						selectNextTag();
					}
					else {
						controller.setSelectionType(-1);
						tableDataTags.setEnabled(false);
					}
				}
			});
		}
		return btnAssignTags;
	}

	/**
	 * Each step also triggers the next: updateFormtypeModel reaches updateTables through
	 * formtypeSelected and updateDocTypeModel, then updateDocTypeModel reaches it again, and then
	 * it is called directly. So the tables are rebuilt three times per call.
	 */
	public void update() {
		updateFormtypeModel();
		updateDocTypeModel();
		updateTables();
	}

	/**
	 * Keeps only the children that are DocumentDescriptor instances; for example [descA, catB,
	 * descC] gives [descA, descC]. A null selected category gives an empty combo.
	 */
	protected void updateDocTypeModel() {
		List<DocumentDescriptor> doctypes = new ArrayList<DocumentDescriptor>();
		if (model.getSelectedCategory() != null) {
			final List<CategoryElement> children = model.getSelectedCategory()
					.getChildren();
			for (CategoryElement categoryElement : children) {
				if (categoryElement instanceof DocumentDescriptor) {
					doctypes.add((DocumentDescriptor) categoryElement);
				}
			}
		}
		// DefaultComboBoxModel preselects the first element of a non-empty array, but setModel
		// fires no ItemEvent, so doctypeSelected is called explicitly to push that item, or null,
		// to the controller.
		ComboBoxModel docTypemodel = new DefaultComboBoxModel(doctypes.toArray());
		getCbDocType().setModel(docTypemodel);
		doctypeSelected();
	}

	/**
	 * model.getAvailableFormtypes() must not return null. As with the doc types, setModel fires no
	 * item event, so formtypeSelected is invoked directly.
	 */
	protected void updateFormtypeModel() {
		ComboBoxModel formTypemodel = new DefaultComboBoxModel(model
				.getAvailableFormtypes().toArray());
		getCbFormType().setModel(formTypemodel);
		formtypeSelected();
	}

	/**
	 * @param model
	 *            the model to set
	 */
	public void setModel(ValidationModel model) {
		this.model = model;
		// The view starts receiving selectedCategory, docType and document changes in
		// propertyChange from this point.
		model.addPropertyChangeListener(this);
	}

	/**
	 * @param controller
	 *            the controller to set
	 */
	public void setController(ConfigController controller) {
		this.controller = controller;
	}

	/**
	 * Maps the selected view row onto the doc type's column list. A selected row requires a
	 * non-null doc type; with a null doc type, updateTables leaves the table empty.
	 */
	public TagDefinition getSelectedColumn() {
		int selectedRow = getTableColumns().getSelectedRow();
		if (selectedRow >= 0) {
			List<TagDefinition> definedColumns = model.getDocType()
					.getDefinedColumns();
			return definedColumns.get(selectedRow);
		}
		return null;
	}

	/**
	 * Same mapping onto the doc type's tag list; returns null when no row is selected.
	 */
	public TagDefinition getSelectedTag() {
		int selectedRow = getTableDataTags().getSelectedRow();
		if (selectedRow >= 0) {
			List<TagDefinition> definedTags = model.getDocType().getDefinedTags();
			return definedTags.get(selectedRow);
		}
		return null;
	}

	/**
	 * Selects the first column that is not assigned yet.
	 */
	public void selectNextColumn() {
		// The selection is cleared first, so nothing stays selected when every column is assigned.
		// For example, with [A assigned, B free, C free], row 1 is selected, which in turn fires
		// the table's selection listener.
		getTableColumns().clearSelection();
		DocumentDescriptor docType = model.getDocType();
		if (docType != null) {
			final List<TagDefinition> definedColumns = docType.getDefinedColumns();
			for (int i = 0; i < definedColumns.size(); i++) {
				TagDefinition tagDefinition = definedColumns.get(i);
				if (!controller.isColumnAssigned(tagDefinition.getName())) {
					getTableColumns().getSelectionModel().setSelectionInterval(i, i);
					return;
				}
			}
		} 
	}

	/**
	 * Selects the first tag that is not assigned yet.
	 */
	public void selectNextTag() {
		// Same search over the tags. The first tag not reported as assigned is selected; with
		// none, the selection stays empty.
		getTableDataTags().clearSelection();
		DocumentDescriptor docType = model.getDocType();
		if (docType != null) {
			final List<TagDefinition> tags = docType.getDefinedTags();
			for (int i = 0; i < tags.size(); i++) {
				TagDefinition tag = tags.get(i);
				if (!controller.isTagAssigned(tag.getName())) {
					getTableDataTags().getSelectionModel().setSelectionInterval(i, i);
					return;
				}
			}
		} 
	}

	/**
	 * Takes the hint from the table model's list at the selected row, because the doc type keeps
	 * hints in a set with no index. The local model variable shadows the view's model field. No
	 * row selected means no action.
	 */
	private class RenameHintAction extends AbstractAction {
		public RenameHintAction() {
			super(bundle.getString("Validierung.TX5"));
		}

		public void actionPerformed(ActionEvent e) {

			int selectedRow = getTableIdentifier().getSelectedRow();
			if (selectedRow >= 0) {
				HintTableModel model = (HintTableModel) getTableIdentifier()
						.getModel();
				IdentificationHint hint = model.getData().get(selectedRow);
				controller.renameHint(hint);
			}
		}
	}

	/**
	 * Looks up the selected hint the same way as RenameHintAction and passes the identifier table
	 * and a null third argument to controller.editHint.
	 */
	private class EditHintAction extends AbstractAction {
		private static final long serialVersionUID = 1L;

		public EditHintAction() {
			super(bundle.getString("Validierung.TX6"));
		}

		public void actionPerformed(ActionEvent e) {
			int selectedRow = getTableIdentifier().getSelectedRow();
			if (selectedRow >= 0) {
				HintTableModel model = (HintTableModel) getTableIdentifier()
						.getModel();
				IdentificationHint hint = model.getData().get(selectedRow);
				controller.editHint(tableIdentifier, hint, null);
			}
		}
	}

	/**
	 * Shared by the popup menu and the panel's Delete key binding. It acts on the identifier
	 * table's selected row and does nothing when there is none.
	 */
	private class DeleteHintAction extends AbstractAction {
		private static final long serialVersionUID = -7213551284093272497L;

		public DeleteHintAction() {
			super(bundle.getString("Validierung.TX7"));
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		}

		public void actionPerformed(ActionEvent e) {
			int selectedRow = getTableIdentifier().getSelectedRow();
			if (selectedRow >= 0) {
				HintTableModel model = (HintTableModel) getTableIdentifier()
						.getModel();
				IdentificationHint hint = model.getData().get(selectedRow);
				controller.deleteHint(hint);
			}
		}
	}
	

	/**
	 * Same label and Delete accelerator as DeleteHintAction. It resolves the row through
	 * TagTableModel.getData of the columns table before calling controller.deleteColumn.
	 */
	private class DeleteColumnAction extends AbstractAction {

		private static final long serialVersionUID = -7213551284093272497L;

		public DeleteColumnAction() {
			super(bundle.getString("Validierung.TX7"));
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		}

		public void actionPerformed(ActionEvent e) {
			int selectedRow = getTableColumns().getSelectedRow();
			if (selectedRow >= 0) {
				TagTableModel model = (TagTableModel) getTableColumns().getModel();
				TagDefinition tagDefinition = model.getData().get(selectedRow);
				controller.deleteColumn(tagDefinition);
			}
		}
	}
	

	/**
	 * Uses a literal label instead of a bundle key. It deletes the selected row of the tags table
	 * through controller.deleteTag, and does nothing with no row selected.
	 */
	private class DeleteTagAction extends AbstractAction {
        
		private static final long serialVersionUID = -7213551284093272497L;

		public DeleteTagAction() {
			super("Delete");
			
			putValue(ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0));
		}

		public void actionPerformed(ActionEvent e) {
			int selectedRow = getTableDataTags().getSelectedRow();
			if (selectedRow >= 0) {
				TagTableModel model = (TagTableModel) getTableDataTags().getModel();
				TagDefinition tagDefinition = model.getData().get(selectedRow);
				controller.deleteTag(tagDefinition);
			}
		}
	}

	/**
	 * Mirrors model changes into the combos. A combo that actually changes its selection fires its
	 * own item listener, so a new selectedCategory re-runs formtypeSelected and a new docType
	 * re-runs doctypeSelected.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if ("selectedCategory".equals(evt.getPropertyName())) {
			getCbFormType().setSelectedItem(evt.getNewValue());
		}
		else if ("docType".equals(evt.getPropertyName())) {
			// The locale combo is synced only for a DocumentDescriptor value, since instanceof
			// also rules out null. Changing its selection runs the locale listener, which marks
			// the configuration as changed and writes the locale back.
			final Object newValue = evt.getNewValue();
			getCbDocType().setSelectedItem(newValue);
			if (newValue != null && newValue instanceof DocumentDescriptor) {
				Locale locale = ((DocumentDescriptor) newValue).getLocale();
				getCbLocale().setSelectedItem(locale);
			}
		}
		else if ("document".equals(evt.getPropertyName())) {
			// The cast assumes a "document" event always carries a CDocument or null; any other
			// value throws ClassCastException here.
			CDocument newValue = (CDocument) evt.getNewValue();
			if (newValue != null) {
				Locale locale = newValue.getLocale();
				getCbLocale().setSelectedItem(locale);
			}
		}
	}

	private JLabel getLblLocale() {
		if (lblLocale == null) {
			lblLocale = new JLabel("Locale");
		}
		return lblLocale;
	}
	/**
	 * Lazily fills the combo with every locale the JVM reports, sorted by display name in the
	 * default locale, and shown through LocaleCellRenderer.
	 */
	private JComboBox getCbLocale() {
		if (cBLocale == null) {
			Locale[] availableLocales = Locale.getAvailableLocales();
			Comparator<Locale> localeComparator = new Comparator<Locale>() {
				public int compare(Locale locale1, Locale locale2) {
					return locale1.getDisplayName().compareTo(locale2.getDisplayName());
				}
			};
			Arrays.sort(availableLocales, localeComparator);
			cBLocale = new JComboBox(availableLocales);
			cBLocale.setRenderer(new LocaleCellRenderer());
			// Each SELECTED event marks the configuration as changed and copies the locale onto
			// the current doc type and the current document, skipping whichever of them is null.
			cBLocale.addItemListener(new ItemListener() {
				public void itemStateChanged(ItemEvent e) {
					if (e.getStateChange() == ItemEvent.SELECTED) {
						Locale locale = (Locale) e.getItem();
						CDocument document = model.getDocument();
						controller.setConfigChanged(true);
						DocumentDescriptor docType = model.getDocType();
						if (docType != null) {
							docType.setLocale(locale);
						}
						if (document != null) {
							document.setLocale(locale);
						}
					}
				}
			});
		}
		return cBLocale;
	}

}
