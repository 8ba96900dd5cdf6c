package de.zalronix.validation.impl.view;

import de.zalronix.validation.impl.KeyText;

import java.awt.Component;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;

/**
 * This is the GUI of the Editor to set the Keystrokes for the ValidationAction
 */
public class ValidationActionView {
	private final JTable table = new JTable();
	private JTextField keyField = new JTextField();
	private final JTextField valueField = new JTextField();

	public ValidationActionView() {
		initGUI();
	}

	public void initGUI() {
		table.setRowHeight(26);
		table.setAutoCreateRowSorter(true);
		table.setSurrendersFocusOnKeystroke(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		String[] columnNames = { "ActionName", "Keystroke" };
		table.setModel(new DefaultTableModel(columnNames, 0));

		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(valueField));

		table.getColumnModel().getColumn(1).setCellRenderer(new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {

				// Stored text is parsed as a KeyStroke; a valid one is shown in readable form.
				KeyStroke keyStroke = KeyStroke.getKeyStroke((String) value);
				if (keyStroke != null) {
					value = KeyText.getKeyStrokeForGUI(keyStroke);
				} else if (!((String) value).isEmpty() && !value.equals("not defined")) {
					value = "wrong syntax for keystroke";
				}

				return super.getTableCellRendererComponent(table, value, isSelected,
						hasFocus, row, column);
			}
		});

		table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(keyField));
	}

	/**
	 * add data to this view
	 * 
	 * @param list
	 */
	public void setData(List<String[]> list) {
		// Rows are appended; existing rows are kept.
		for (String[] row : list) {
			((DefaultTableModel) table.getModel()).addRow(row);
		}
	}

	/**
	 * 
	 * @param props
	 *            props with Key,Value from Table
	 * @param checkKey
	 * @param checkValue
	 * @return if match to Key or Value then return its index in result
	 */
	public List<Integer> getTableDataAndIndexOfValue(Properties props, String checkKey, String checkValue) {
		List<Integer> result = new ArrayList<Integer>();
		for (int i = 0; i < table.getModel().getRowCount(); i++) {
			Object key = table.getModel().getValueAt(i, 0);
			Object value = table.getModel().getValueAt(i, 1);
			if (props != null) {
				// Every row is copied into props when given; a null key or value makes Properties
				// throw.
				props.put(key, value);
			}
			// A row matching both key and value is added twice.
			if (checkKey != null && key.equals(checkKey)) {
				result.add(i);
			}
			if (checkValue != null && value.equals(checkValue)) {
				result.add(i);
			}
		}
		return result;
	}

	public void setEnabled(boolean editable) {
		table.setEnabled(editable);
	}

	/**
	 * 
	 * @return table
	 */
	public JTable getTable() {
		return table;
	}

	/**
	 * 
	 * @param listener
	 *            add to valueField
	 */
	public void setValueFieldKeyListener(KeyListener listener) {
		valueField.addKeyListener(listener);
	}

	/**
	 * 
	 * @param listener
	 *            add to keyField
	 */
	public void setKeyFieldFocusListener(FocusListener listener) {
		keyField.addFocusListener(listener);
	}

	/**
	 * 
	 * @param listener
	 *            add to valueField
	 */
	public void setValueFieldFocusListener(FocusListener listener) {
		valueField.addFocusListener(listener);
	}

	/**
	 * 
	 * @return Edit Field on Key
	 */
	public JTextField getKeyField() {
		return keyField;
	}

	/**
	 * 
	 * @return Edit Field on Value
	 */

	public JTextField getValueField() {
		return valueField;
	}

	/**
	 * Sets the Locale used for the key texts
	 * 
	 * @param l
	 */
	public void setLocale(Locale l) {
		KeyText.setLocale(l);
	}
}
