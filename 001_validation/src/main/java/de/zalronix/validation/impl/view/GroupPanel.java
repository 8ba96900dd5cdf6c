/*
 * Builds an accordion of collapsible task panes, one per group, each holding a name field and a
 * four-column table of column settings. Every pane is kept both in the visible container and in
 * the elements list, and getActiveTask and CollapseListener scan that list to find or collapse
 * panes. When a pane is added or expanded, its CollapseListener collapses every other expanded
 * pane, so expanding one pane collapses the rest. Typing in a pane's name field writes the text to
 * the title of the first expanded pane.
 */
package de.zalronix.validation.impl.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;

import org.jdesktop.swingx.JXTaskPane;
import org.jdesktop.swingx.JXTaskPaneContainer;

/**
 * Diese Panel stellt eine Gruppe zusammen
 */
public class GroupPanel extends JPanel {

	private static final long serialVersionUID = 5704852161786253679L;
	private JXTaskPaneContainer container = new JXTaskPaneContainer();
	/**
	 * Holds panes in insertion order, parallel to the children of container; addTask and
	 * removeTask update both so the two stay in step.
	 */
	private List<JXTaskPane> elements = new ArrayList<JXTaskPane>();

	public GroupPanel() {
		initGUI();
	}

	private void initGUI() {
		add(container);
	}

	/**
	 * Creates the column-settings table of one group, wrapped in a scroll pane of fixed preferred
	 * size; rows start empty and are added by callers through the DefaultTableModel.
	 */
	private JScrollPane getTable() {
		String[] columnNames = { "ColName", "Mode", "Distance", "Identifying" };
		DefaultTableModel defaultTableModel = new DefaultTableModel(columnNames, 0);
		JTable table = new JTable(defaultTableModel) {
			private static final long serialVersionUID = 1L;

			@Override
			public Class<?> getColumnClass(int column) {
				// Declaring column 3 as Boolean makes JTable render and edit the Identifying cells
				// as check boxes.
				if (column == 3) {
					return Boolean.class;
				}
				return super.getColumnClass(column);
			}

			@Override
			public boolean isCellEditable(int row, int column) {
				// The column name cannot be edited in place; the other columns fall back to the
				// model, which allows editing.
				if (column == 0) {
					return false;
				}
				return super.isCellEditable(row, column);
			}
		};
		table.setDefaultRenderer(Object.class, getCellRender());
		table.setRowHeight(26);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		String[] comboData = { "Fuzzy", "Regex", "Prefix", "Exact" };
		JComboBox comboBox = new JComboBox(comboData);
		// Mode cells are edited through a drop-down limited to the four listed choices, though the
		// model itself accepts any value set programmatically.
		table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(comboBox));
		// The name "table" is the key getComponentByName searches for to reach this table inside a
		// pane.
		table.setName("table");
		JScrollPane jScrollPane = new JScrollPane(table);
		jScrollPane.setPreferredSize(new Dimension(470, 120));
		return jScrollPane;
	}

	private DefaultTableCellRenderer getCellRender() {
		return new DefaultTableCellRenderer() {
			private static final long serialVersionUID = 1L;

			@Override
			public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
					boolean hasFocus, int row, int column) {
				Component comp = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
				// Unselected cells are painted white; selected cells keep the selection colour
				// from the default renderer.
				if (!isSelected) {
					comp.setBackground(Color.WHITE);
				}
				return comp;
			}
		};
	}

	private JTextField getNameTextField(String title) {

		JTextField jTextField = new JTextField();
		jTextField.setText(title);
		jTextField.setPreferredSize(new Dimension(250, 28));
		// Each insert or remove copies the field's whole text to the title of the first expanded
		// pane, which is the pane holding this field only while it is the one expanded.
		jTextField.getDocument().addDocumentListener(new DocumentListener() {

			@Override
			public void removeUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				try {
					getActiveTask().setTitle(doc.getText(0, doc.getLength()));
				} catch (BadLocationException e1) {
				}
			}

			@Override
			public void insertUpdate(DocumentEvent e) {
				Document doc = e.getDocument();
				try {
					getActiveTask().setTitle(doc.getText(0, doc.getLength()));
				} catch (BadLocationException e1) {
				}
			}

			@Override
			public void changedUpdate(DocumentEvent e) {

			}
		});
		jTextField.setName("name");
		return jTextField;
	}

	/**
	 * Lays out one group as a two-by-two grid: labels in column 0, the name field and the table in
	 * column 1, with insets spacing the rows.
	 */
	private JPanel getgroupTask(String title) {
		JPanel groupPanel = new JPanel(new GridBagLayout());
		GridBagConstraints c = new GridBagConstraints();
		c.insets = new Insets(0, 0, 10, 25);
		c.gridx = 0;
		c.gridy = 0;
		groupPanel.add(new JLabel("Name"), c);

		c.insets = new Insets(0, 0, 5, 220);
		c.gridx = 1;
		c.gridy = 0;
		groupPanel.add(getNameTextField(title), c);

		c.insets = new Insets(0, 0, 90, 10);
		c.gridx = 0;
		c.gridy = 1;
		groupPanel.add(new JLabel("Columns"), c);

		c.insets = new Insets(0, 0, 0, 0);
		c.gridx = 1;
		c.gridy = 1;
		groupPanel.add(getTable(), c);

		return groupPanel;
	}

	
	/**
	 * add group to GroupPanel
	 * 
	 * @param title name of group
	 */
	public void addTask(String title) {
		JXTaskPane taskPane = new JXTaskPane();
		// The listener is attached before the pane is added to container, so the "ancestor" change
		// fired by that add already collapses the other panes.
		taskPane.addPropertyChangeListener(new CollapseListener(taskPane));
		taskPane.add(getgroupTask(title));
		taskPane.setTitle(title);
		// Adding to both the list and the container keeps the two in step; removeTask undoes both.
		elements.add(taskPane);
		container.add(taskPane);
	}

	/**
	 * remove group from GroupPanel
	 * 
	 * @param task
	 */
	public void removeTask(JXTaskPane task) {
		container.remove(task);
		elements.remove(task);
	}

	/**
	 * 
	 * @return current active group, or null if every group is collapsed
	 */
	public JXTaskPane getActiveTask() {
		// Returns the first expanded pane in insertion order; null when the list is empty or every
		// pane is collapsed.
		for (JXTaskPane jXTaskPane : elements) {
			if (!jXTaskPane.isCollapsed()) {
				return jXTaskPane;
			}
		}
		return null;
	}

	/**
	 * 
	 * @return all group in this GroupPanel
	 */
	public List<JXTaskPane> getAllTasks() {
		return elements;
	}

	/**
	 * 
	 * @param comp
	 * @param name
	 * @return component with specified name from group
	 */
	public JComponent getComponentByName(JComponent comp, String name) {
		// Depth-first search in child order: a child is checked by name before its own children,
		// so the first match found in that order wins, and null means no descendant carries the
		// name.
		for (Component c : comp.getComponents()) {
			String n = c.getName();
			if (n != null && n.equals(name)) {
				return (JComponent) c;
			}
			JComponent componentByName = getComponentByName((JComponent) c, name);
			if (componentByName != null) {
				return componentByName;
			}
		}
		return null;
	}

	/**
	 * 
	 * @return the TaskPaneContainer
	 */
	public JXTaskPaneContainer getTaskContainer() {
		return container;
	}

	/**
	 * Gives each pane accordion behaviour by collapsing every other expanded pane whenever the
	 * pane it watches gets a new ancestor or is expanded.
	 */
	public class CollapseListener implements PropertyChangeListener {

		private JXTaskPane pane;

		public CollapseListener(JXTaskPane taskPane) {
			this.pane = taskPane;
		}

		@Override
		public void propertyChange(PropertyChangeEvent evt) {
			// Both events are checked: "ancestor" covers the pane being added to the container,
			// while "collapsed" with a new value of false covers the user expanding it.
			if (evt.getPropertyName().equals("ancestor")
					|| (evt.getPropertyName().equals("collapsed") && evt.getNewValue().toString().equals("false"))) {
				for (JXTaskPane jXTaskPane : elements) {
					// The watched pane is skipped so it stays open while the others in the shared
					// elements list are collapsed.
					if (!jXTaskPane.equals(this.pane) && !jXTaskPane.isCollapsed()) {
						jXTaskPane.setCollapsed(true);
					}
				}
			}
		}

		/**
		 * Points the listener at another pane; from then on, that pane is the one kept open.
		 */
		public void setTask(JXTaskPane taskPane) {
			this.pane = taskPane;
		}

	}

}
