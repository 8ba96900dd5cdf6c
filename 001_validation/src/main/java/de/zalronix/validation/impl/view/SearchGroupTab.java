/*
 * Edits search groups: a list of available columns on the left, a GroupPanel of group panes on the
 * right, and buttons to add or remove columns and groups. setData rebuilds the list and all panes
 * from a SearchGroupData, and getData walks the panes in order to build GroupData objects from
 * each pane's name field and table. Both directions find a pane's widgets through
 * GroupPanel.getComponentByName using the names "name" and "table". Button actions are supplied
 * from outside through the listener setters.
 */
package de.zalronix.validation.impl.view;

import de.zalronix.validation.impl.GroupData;
import de.zalronix.validation.impl.GroupTableData;
import de.zalronix.validation.impl.SearchGroupData;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.jdesktop.swingx.JXTaskPane;

/**
 * View for Settings in SearchGroup
 */
public class SearchGroupTab extends JPanel {

	private static final long serialVersionUID = -4044948545073414339L;
	/**
	 * All group panes live here; getGroupView exposes it so outside code can add or remove panes
	 * directly.
	 */
	private GroupPanel groupView = new GroupPanel();
	private final JButton removeButton = new JButton("Remove");
	private final JButton addButton = new JButton("Add");
	private final JButton removeGroupButton = new JButton("Delete Group");
	private final JButton addGroupButton = new JButton("Add Group");
	private final JList columnList = new JList(new DefaultListModel());

	public SearchGroupTab() {
		initGUI();
	}

	/**
	 * Set data to View
	 * 
	 * @param data
	 */
	public void setData(SearchGroupData data) {
		setColumnListData(data.getColumns());
		setGroupData(data.getGroupData());
	}

	private void setColumnListData(List<String> data) {
		DefaultListModel model = (DefaultListModel) columnList.getModel();
		// The list is always cleared first, so a null column list leaves it empty.
		model.clear();

		if (data != null) {
			for (String string : data) {
				model.addElement(string);
			}
		}
	}

	private void setGroupData(List<GroupData> list) {
		// Both the pane list and the container are cleared because addTask fills both; clearing
		// the live list from getAllTasks works only because that method returns the list itself.
		groupView.getAllTasks().clear();
		groupView.getTaskContainer().removeAll();
		JTable table;
		if (list != null) {
			for (GroupData groupData : list) {
				groupView.addTask(groupData.getName());
				// Every earlier pane was collapsed at the end of its pass, so the new pane is the
				// only expanded one and getActiveTask returns it.
				table = (JTable) groupView.getComponentByName(groupView.getActiveTask(), "table");
				// Collapsing here means that, once loading finishes, all panes are collapsed and
				// the next addTask leaves only the new pane expanded.
				groupView.getActiveTask().setCollapsed(true);

				// Distance is stored as text, by appending an empty string, and getData parses it
				// back into a number.
				for (GroupTableData groupTableData : groupData.getGroupTableData()) {
					((DefaultTableModel) table.getModel()).addRow(new Object[] { groupTableData.getColumnName(),
							groupTableData.getGroupMode(), groupTableData.getGroupDis() + "",
							groupTableData.isIdentifying() });
				}

			}
		}
	}

	private void initGUI() {
		columnList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		// Grid layout: column 0 holds the column list, column 1 the add and remove buttons, and
		// column 2 the groups with their buttons below.
		setLayout(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.gridx = 0;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 0, 90);
		add(new JLabel("Columns"), c);
		c.insets = new Insets(0, 0, 0, 0);
		c.gridx = 0;
		c.gridy = 1;
		JScrollPane scrollColumn = new JScrollPane(columnList);
		scrollColumn.setPreferredSize(new Dimension(150, 400));
		add(scrollColumn, c);

		c.gridx = 1;
		c.gridy = 1;
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new BorderLayout());
		buttonPanel.add(addButton, BorderLayout.NORTH);
		buttonPanel.add(removeButton, BorderLayout.SOUTH);
		add(buttonPanel, c);

		c.gridx = 2;
		c.gridy = 0;
		c.insets = new Insets(0, 0, 0, 450);
		add(new JLabel("Groups"), c);
		c.insets = new Insets(0, 0, 0, 0);

		c.gridx = 2;
		c.gridy = 1;
		JScrollPane scrollGroup = new JScrollPane(groupView);
		scrollGroup.setPreferredSize(new Dimension(600, 400));
		add(scrollGroup, c);

		c.gridx = 2;
		c.gridy = 2;
		JPanel buttonPanel2 = new JPanel();
		buttonPanel2.add(addGroupButton);
		buttonPanel2.add(removeGroupButton);
		add(buttonPanel2, c);
	}

	/**
	 * set all elements to selected state
	 * 
	 * @param editable
	 */
	public void setEnabledElements(boolean editable) {
		// Disabling the GroupPanel itself does not reach its children, so each pane's table and
		// name field are also disabled one by one in the loop below.
		groupView.setEnabled(editable);
		removeButton.setEnabled(editable);
		addButton.setEnabled(editable);
		removeGroupButton.setEnabled(editable);
		addGroupButton.setEnabled(editable);
		columnList.setEnabled(editable);

		for (JXTaskPane pane : groupView.getAllTasks()) {
			// Casts assume each pane holds a table named "table" and a text field named "name", as
			// getgroupTask builds them.
			JTable table = (JTable) groupView.getComponentByName(pane, "table");
			JTextField name = (JTextField) groupView.getComponentByName(pane, "name");
			table.setEnabled(editable);
			name.setEnabled(editable);
		}
	}

	/**
	 * 
	 * @return GroupPanel with all elements
	 */
	public GroupPanel getGroupView() {
		return groupView;
	}

	/**
	 * 
	 * @return data in GroupTableData
	 */

	public ArrayList<GroupData> getData() {
		ArrayList<GroupData> result = new ArrayList<GroupData>();
		String name;
		// Groups come out in the order of getAllTasks, and each name is read from the pane's text
		// field rather than from the pane title.
		for (JXTaskPane task : groupView.getAllTasks()) {
			name = ((JTextField) groupView.getComponentByName(task, "name")).getText();
			GroupData group = new GroupData(name);
			JTable jTable = (JTable) groupView.getComponentByName(task, "table");
			Vector<Vector<Object>> dataVector = ((DefaultTableModel) jTable.getModel()).getDataVector();
			for (Vector<Object> vector : dataVector) {
				GroupTableData row = new GroupTableData();
				row.setColumnName((String) vector.get(0));
				row.setGroupMode((String) vector.get(1));
				try {
					// Example: "5" sets distance 5; text such as "abc" throws
					// NumberFormatException, which is caught, so the row keeps whatever distance
					// GroupTableData starts with.
					Integer groupDis = new Integer((String) vector.get(2));
					row.setGroupDis(groupDis);
				} catch (NumberFormatException e) {
				}
				// Column 3 holds a Boolean because GroupPanel's table declares that column as
				// Boolean.
				row.setIdentifying((Boolean) vector.get(3));
				group.getGroupTableData().add(row);
			}
			result.add(group);
		}
		return result;
	}

	/**
	 * 
	 * @param listener
	 *            add to addButton
	 */
	public void setAddButtonListener(ActionListener listener) {
		// Listeners accumulate on the button; each call adds one more.
		addButton.addActionListener(listener);
	}

	/**
	 * 
	 * @param listener
	 *            add to removeButton
	 */
	public void setRemoveButtonListener(ActionListener listener) {
		removeButton.addActionListener(listener);
	}

	/**
	 * 
	 * @param listener
	 *            add to addGroupButton
	 */
	public void setAddGroupButtonListener(ActionListener listener) {
		addGroupButton.addActionListener(listener);
	}

	/**
	 * 
	 * @param listener
	 *            add to removeGroupButton
	 */
	public void setRemoveGroupButtonListener(ActionListener listener) {
		removeGroupButton.addActionListener(listener);
	}

	/**
	 * 
	 * @return column list
	 */
	public JList getColumnList() {
		return columnList;
	}
}
