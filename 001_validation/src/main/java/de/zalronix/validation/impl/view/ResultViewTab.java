/*
 * Shows result-view settings as a table with one row per column: its name, view name, tag name, a
 * hidden flag and an ordering cell holding up and down buttons. setData fills the model from
 * ResultViewTableData objects, placing each row at its stored index, and getData reads the model
 * back, giving each object its model row position as index. The two buttons are shared fields, so
 * listeners added through setButtonUpListener and setButtonDownListener react to the buttons shown
 * while an ordering cell is being edited.
 */
package de.zalronix.validation.impl.view;

import de.zalronix.layout.api.LayoutFactory;
import de.zalronix.validation.impl.ResultViewTableData;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.EventObject;
import java.util.Vector;

import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

public class ResultViewTab extends JPanel {

	private static final long serialVersionUID = 1L;
	/**
	 * These two buttons exist once per tab and are reused by every ordering cell's editor.
	 */
	private JButton upButton = new JButton(LayoutFactory.getLayout().getIcon("MX_ARROW_UP_GIF"));
	private JButton downButton = new JButton(LayoutFactory.getLayout().getIcon("MX_ARROW_DOWN_GIF"));
	/**
	 * Created in getPanel during construction; every other method reads it, so none of them may
	 * run before the constructor finishes.
	 */
	private JTable table = null;

	public ResultViewTab() {
		initGUI();
	}

	private void initGUI() {
		add(getPanel());
	}

	
	/**
	 * adds data to Table
	 * @param data
	 */
	public void setData(ArrayList<ResultViewTableData> data) {
		// Rows with an index are written at that index after the row count is raised to the list
		// size; rows without one (-1) are appended after them.
		DefaultTableModel defaultTableModel = (DefaultTableModel) table.getModel();
		defaultTableModel.setRowCount(0);
		defaultTableModel.getDataVector().clear();
		ArrayList<ResultViewTableData> unplaced = new ArrayList<ResultViewTableData>();
		for (ResultViewTableData row : data) {
			if (row.getIndex() != -1) {
				// Raising the row count to the list size before each placed write ensures the
				// target row exists for any index below data.size(); rows that nothing is written
				// to stay filled with nulls.
				defaultTableModel.setRowCount(data.size());
				defaultTableModel.setValueAt(row.getColumnName(), row.getIndex(), 0);
				defaultTableModel.setValueAt(row.getViewName(), row.getIndex(), 1);
				defaultTableModel.setValueAt(row.getTagName(), row.getIndex(), 2);
				defaultTableModel.setValueAt(new Boolean(row.isHidden()), row.getIndex(), 3);
			} else {
				unplaced.add(row);
			}
		}
		// Example: indices 0, 2 and -1 in a list of three give rows 0 and 2 filled, row 1 all
		// nulls, and the unplaced row appended as row 3.
		for (ResultViewTableData row : unplaced) {
			defaultTableModel.addRow(new Object[] { row.getColumnName(), row.getViewName(), row.getTagName(),
					new Boolean(row.isHidden()) });
		}
	}

	private JScrollPane getPanel() {
		String[] columnNames = { "Columnname", "Viewname", "Tagname", "Hidden", "Ordering" };
		DefaultTableModel defaultTableModel = new DefaultTableModel(columnNames, 0);
		// The table has five columns, but setData only fills columns 0 to 3; the Ordering column
		// holds no data and only shows buttons.
		table = new JTable(defaultTableModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// Column 3 declared as Boolean makes the Hidden cells show as check boxes.
				if (column == 3) {
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}

		};
		table.setSurrendersFocusOnKeystroke(true);
		// Sorting only changes the view; getData reads the model, so indices follow model order,
		// not the sorted display.
		table.setAutoCreateRowSorter(true);
		table.setRowHeight(26);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		table.setDefaultRenderer(Object.class, new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

				Component comp = null;
				// A new panel with fresh buttons is drawn for each ordering cell; these painted
				// buttons never receive clicks, only the editor's shared buttons do.
				if (column == 4) {
					JPanel panel = new JPanel();
					panel.add(new JButton(LayoutFactory.getLayout().getIcon("MX_ARROW_UP_GIF")));
					panel.add(new JButton(LayoutFactory.getLayout().getIcon("MX_ARROW_DOWN_GIF")));
					panel.setOpaque(true);
					panel.setBackground(new Color(110, 156, 207));
					comp = panel;
				} else {
					comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

				}
				// For column 4 this overrides the blue background, so the blue shows only on
				// selected rows.
				if (!isSelected) {
					comp.setBackground(Color.WHITE);
				}
				return comp;
			}
		});
		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(new JTextField()) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(EventObject anEvent) {
				// Refusing every edit makes Columnname read-only in the table.
				return false;
			}
		});

		table.getColumnModel().getColumn(4).setCellEditor(new DefaultCellEditor(new JTextField()) {
			private static final long serialVersionUID = 1L;

			@Override
			public boolean isCellEditable(EventObject anEvent) {
				// Any event starts editing the ordering cell, which swaps in the panel holding the
				// shared, clickable upButton and downButton.
				return true;
			}

			@Override
			public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row,
					int column) {
				JPanel panel = new JPanel();
				panel.add(upButton);
				panel.add(downButton);
				panel.setOpaque(true);
				panel.setBackground(Color.WHITE);
				return panel;
			}

		});
		JScrollPane jScrollPane = new JScrollPane(table);
		jScrollPane.setPreferredSize(new Dimension(800, 400));
		return jScrollPane;
	}

	public void setEnabledElement(boolean editable) {
		table.setEnabled(editable);
	}

	/**
	 * 
	 * @return ResultViewTableData in an ArrayList
	 */
	public ArrayList<ResultViewTableData> getData() {
		// Rows with a null column name are skipped but still advance index. Example: after the
		// setData case above, the result holds indices 0, 2 and 3, and the empty row 1 is left
		// out.
		ArrayList<ResultViewTableData> result = new ArrayList<ResultViewTableData>();
		Vector<Vector<Object>> dataVector = ((DefaultTableModel) table.getModel()).getDataVector();
		int index = 0;
		for (Vector<Object> vector : dataVector) {
			if (vector.get(0) != null) {
				ResultViewTableData row = new ResultViewTableData();
				row.setColumnName((String) vector.get(0));
				row.setViewName((String) vector.get(1));
				row.setTagName((String) vector.get(2));
				row.setHidden((Boolean) vector.get(3));
				row.setIndex(index);
				result.add(row);
			}
			index++;
		}
		return result;
	}

	/**
	 * 
	 * @param listener
	 *            to downButton
	 */
	public void setButtonDownListener(ActionListener listener) {
		// Listeners accumulate; calling this twice registers both.
		downButton.addActionListener(listener);
	}

	/**
	 * 
	 * @param listener
	 *            to upButton
	 */
	public void setButtonUpListener(ActionListener listener) {
		upButton.addActionListener(listener);
	}

	public JTable getTable() {
		return table;
	}

}
