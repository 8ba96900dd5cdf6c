/*
 * Edits a search configuration resource for a chosen master and namespace, with two tabs. The
 * result-view tab lists columns in display order, and the search tab holds column groups as task
 * panes. setData builds the model from the bytes, lets the view select the master and namespace
 * from the stored values, and fills both tabs from the selected namespace's column names. The
 * listener classes move column names between the search tab's free column list and the active
 * group's table, add and remove groups, reorder result rows, and rebuild both tabs when the master
 * or namespace selection changes. Panel data of a namespace being left is stored back into the
 * model's properties, and getData serialises the current panel.
 */
package de.zalronix.validation.impl.controller;

import de.zalronix.contex.dba.TransactionException;
import de.zalronix.contex.dbo.adminstration.Contex_master;
import de.zalronix.contex.dbo.match.Match_data;
import de.zalronix.validation.editor.ValidationResourceEditor;
import de.zalronix.validation.impl.GroupTableData;
import de.zalronix.validation.impl.model.ValidationSearchModel;
import de.zalronix.validation.impl.view.ValidationSearchView;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;
import org.jdesktop.swingx.JXTaskPane;

public class ValidationSearchController implements ValidationResourceEditor {

	private static final Logger logger = Logger.getLogger(ValidationSearchController.class);

	private ValidationSearchView view;

	/**
	 * Holds the parsed properties; NameSpaceItemListener writes per-namespace panel data back into
	 * it.
	 */
	private ValidationSearchModel model;

	@Override
	public void setData(byte[] data) {
		view = new ValidationSearchView();
		model = new ValidationSearchModel(data);
		view.setData(model.getValue("master"), model.getValue("namespace"));
		// Only a Match_data selection supplies column names; otherwise the tabs are filled from an
		// empty column list.
		List<String> columns = (view.getNameSpaceCb().getSelectedItem() instanceof Match_data ? ((Match_data) view.getNameSpaceCb().getSelectedItem()).getColumnNames() : new ArrayList<String>());
		view.getResultviewtab().setData(model.convertPropertiesToResultViewData(columns, view.getNameSpaceCb().getSelectedItem()));
		view.getSearchtab().setData(model.convertPropertiesToSearchGroupData(columns, view.getNameSpaceCb().getSelectedItem()));
		addListeners();
	}

	@Override
	public byte[] getData() {
		Properties props = new Properties();
		view.getPanelData(props, null);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			props.store(out, "");
			out.close();
			return out.toByteArray();
		} catch (IOException e) {
			logger.fatal(e);
		}
		// Returned only after an IOException from store has been logged.
		return null;
	}

	@Override
	public JMenuBar getMenuBar() {
		return null;
	}

	@Override
	public JComponent getEditorComponent() {
		return this.view.getView();
	}

	@Override
	public void setEditable(boolean editable) {
		view.setEnabled(editable);
	}

	/**
	 * Called from setData after the view and model exist, so each listener works on the current
	 * view and model.
	 */
	private void addListeners() {
		view.setRemoveButtonListener(new RemoveButtonListener());
		view.setAddButtonListener(new AddButtonListener());
		view.setAddGroupButtonListener(new AddGroupListener());
		view.setRemoveGroupButtonListener(new RemoveGroupButtonListener());
		view.setButtonDownListener(new ButtonDownListener());
		view.setButtonUpListener(new ButtonUpListener());
		view.setMasterItemListener(new MasterItemListener());
		view.setNameSpaceItemListener(new NameSpaceItemListener());
	}

	class AddGroupListener implements ActionListener {
		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(ActionEvent e) {
			// New groups are numbered from the current count: with two panes, the new one is named
			// "group 3".
			view.getSearchtab().getGroupView().addTask("group " + (view.getSearchtab().getGroupView().getAllTasks().size() + 1));
		}
	}

	class RemoveGroupButtonListener implements ActionListener {
		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(ActionEvent e) {
			JXTaskPane activeSelection = view.getSearchtab().getGroupView().getActiveTask();
			// With no active pane the last pane is removed; with no panes at all nothing happens.
			if (activeSelection == null && view.getSearchtab().getGroupView().getAllTasks().size() > 0) {
				int lastIndex = view.getSearchtab().getGroupView().getAllTasks().size() - 1;
				activeSelection = view.getSearchtab().getGroupView().getAllTasks().get(lastIndex);
			}
			if (activeSelection != null) {
				view.getSearchtab().getGroupView().removeTask(activeSelection);
				// The table is read from the removed pane so that each column-0 value in it goes
				// back to the free column list and can be assigned again.
				JTable table = (JTable) view.getSearchtab().getGroupView().getComponentByName(activeSelection, "table");
				DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
				for (int i = 0; i < tableModel.getRowCount(); i++) {
					((DefaultListModel) view.getSearchtab().getColumnList().getModel()).addElement(tableModel.getValueAt(i, 0));
				}
			}
		}
	}

	class RemoveButtonListener implements ActionListener {
		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(ActionEvent e) {
			JXTaskPane activeSelection = view.getSearchtab().getGroupView().getActiveTask();
			if (activeSelection != null) {
				JTable table = (JTable) view.getSearchtab().getGroupView().getComponentByName(activeSelection, "table");
				DefaultTableModel tableModel = (DefaultTableModel) table.getModel();
				int selectedRow = table.getSelectedRow();
				// With no row selected the last row is taken, so repeated clicks empty the group
				// from the bottom.
				if (selectedRow == -1 && table.getRowCount() > 0) {
					selectedRow = table.getRowCount() - 1;
				}
				// The column name goes back to the free list before its row is removed, so it is
				// not lost from both places.
				if (selectedRow != -1) {
					((DefaultListModel) view.getSearchtab().getColumnList().getModel()).addElement(tableModel.getValueAt(selectedRow, 0));
					tableModel.removeRow(selectedRow);
				}
			}
		}
	}

	class AddButtonListener implements ActionListener {
		@SuppressWarnings("unchecked")
		@Override
		public void actionPerformed(ActionEvent e) {
			int selectedIndex = view.getSearchtab().getColumnList().getSelectedIndex();
			// Falls back to the last list entry when nothing is selected.
			if (selectedIndex == -1 && view.getSearchtab().getColumnList().getModel().getSize() > 0) {
				selectedIndex = view.getSearchtab().getColumnList().getModel().getSize() - 1;
			}
			if (selectedIndex != -1) {
				String selectedValue = (String) view.getSearchtab().getColumnList().getModel().getElementAt(selectedIndex);
				// GroupTableData supplies the row's group mode, the getGroupDis value as text and
				// the identifying flag for the chosen column name.
				GroupTableData groupTableData = new GroupTableData(selectedValue);
				JXTaskPane activeSelection = view.getSearchtab().getGroupView().getActiveTask();
				// Without an active group the click changes nothing, and the column stays in the
				// free list.
				if (activeSelection != null) {
					JTable table = (JTable) view.getSearchtab().getGroupView().getComponentByName(activeSelection, "table");
					((DefaultTableModel) table.getModel()).addRow(new Object[] { groupTableData.getColumnName(), groupTableData.getGroupMode(), ("" + groupTableData.getGroupDis()), groupTableData.isIdentifying() });
					((DefaultListModel) view.getSearchtab().getColumnList().getModel()).removeElement(selectedValue);
				}
			}
		}
	}

	class MasterItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			// Only the selection half of each change is handled.
			if (e.getStateChange() == ItemEvent.SELECTED) {
				try {
					if (e.getItem() instanceof Contex_master) {
						Contex_master item = (Contex_master) e.getItem();
						// The namespace combo is refilled for the new master using the stored
						// namespace value. Both tabs are then rebuilt from the columns of whatever
						// namespace ends up selected.
						view.setNameSpaceModel(model.getValue("namespace"), item);
						List<String> columns = (view.getNameSpaceCb().getSelectedItem() instanceof Match_data ? ((Match_data) view.getNameSpaceCb().getSelectedItem()).getColumnNames() : new ArrayList<String>());
						view.getResultviewtab().setData(model.convertPropertiesToResultViewData(columns, view.getNameSpaceCb().getSelectedItem()));
						view.getSearchtab().setData(model.convertPropertiesToSearchGroupData(columns, view.getNameSpaceCb().getSelectedItem()));
					} else {
						// Any other selection clears the namespace list and rebuilds both tabs
						// with null columns.
						view.getNameSpaceCb().setModel(new DefaultComboBoxModel());
						view.getResultviewtab().setData(model.convertPropertiesToResultViewData(null, view.getNameSpaceCb().getSelectedItem()));
						view.getSearchtab().setData(model.convertPropertiesToSearchGroupData(null, view.getNameSpaceCb().getSelectedItem()));
					}
				} catch (TransactionException e1) {
					logger.fatal(e1);
				}
			}
		}
	}

	class NameSpaceItemListener implements ItemListener {

		@Override
		public void itemStateChanged(ItemEvent e) {
			if (e.getStateChange() == ItemEvent.SELECTED) {
				if (e.getItem() instanceof Match_data) {
					Match_data item = (Match_data) e.getItem();
					List<String> columns = item.getColumnNames();
					view.getResultviewtab().setData(model.convertPropertiesToResultViewData(columns, item));
					view.getSearchtab().setData(model.convertPropertiesToSearchGroupData(columns, item));
				} else {
					view.getResultviewtab().setData(model.convertPropertiesToResultViewData(null, view.getNameSpaceCb().getSelectedItem()));
					view.getSearchtab().setData(model.convertPropertiesToSearchGroupData(null, view.getNameSpaceCb().getSelectedItem()));
				}
			}
			// JComboBox fires DESELECTED for the old item before SELECTED for the new one. The
			// namespace being left therefore has its panel data saved into the model's properties,
			// as a nested Properties under its namespace name, before the tabs are rebuilt for the
			// new one.
			if (e.getStateChange() == ItemEvent.DESELECTED) {
				if (e.getItem() instanceof Match_data) {
					Match_data item = (Match_data) e.getItem();
					if (item != null) {
						Properties props = new Properties();
						view.getPanelData(props, item.getNamespace());
						model.getProperties().put(item.getNamespace(), props);
					}
				}
			}
		}
	}

	class ButtonDownListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			try {
				// Rows are swapped directly in the DefaultTableModel's data vector, and the
				// selection follows the moved row.
				Vector<Vector<Object>> dataVector = ((DefaultTableModel) view.getResultviewtab().getTable().getModel()).getDataVector();
				// With no row selected there is nothing to move.
				if (view.getResultviewtab().getTable().getSelectedRow() < 0) {
					return;
				}
				Vector<Object> tmpRow = dataVector.get(view.getResultviewtab().getTable().getSelectedRow());
				int indx = view.getResultviewtab().getTable().getSelectedRow();
				// The last row cannot move down: with 5 rows, selecting row 2 moves it to row 3,
				// while row 4 stays where it is.
				if ((tmpRow != null) && indx < (dataVector.size() - 1) && indx >= 0) {
					dataVector.remove(indx);
					dataVector.add(indx + 1, tmpRow);
					view.getResultviewtab().getTable().setRowSelectionInterval(indx + 1, indx + 1);
				}
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

	class ButtonUpListener implements ActionListener {
		@Override
		public void actionPerformed(ActionEvent e) {
			Vector<Vector<Object>> dataVector = ((DefaultTableModel) view.getResultviewtab().getTable().getModel()).getDataVector();
			// With no row selected there is nothing to move.
			if (view.getResultviewtab().getTable().getSelectedRow() < 0) {
				return;
			}
			Vector<Object> tmpRow = dataVector.get(view.getResultviewtab().getTable().getSelectedRow());
			int indx = view.getResultviewtab().getTable().getSelectedRow();
			// Mirror of the down move: row 0 cannot move up, and selecting row 3 moves it to row 2
			// with the selection following.
			if ((tmpRow != null) && indx > 0 && indx < dataVector.size()) {
				dataVector.remove(indx);
				dataVector.add(indx - 1, tmpRow);
				view.getResultviewtab().getTable().setRowSelectionInterval(indx - 1, indx - 1);
			}

		}
	}

	@Override
	public void setLocale(Locale l) {
		// Forwards the locale to the view, which exists only after setData has run.
		view.setLocale(l);

	}
}
