/*
 * Shows an editable two-column table of tag names and validating expressions and copies its rows
 * into properties. initGUI builds the table model before it attaches the column editors. Callers
 * fill the table with setData, watch editing through focus listeners on the two editor fields, and
 * read the rows back with getTableDataAndIndexOfValue. A master combo box is loaded, but it sits
 * in a hidden panel.
 */
package de.zalronix.validation.impl.view;

import de.zalronix.contex.interfaces.management.IManagedServer;
import de.zalronix.contex.service.ContexServiceLocator;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.FocusListener;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import javax.swing.DefaultCellEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ValidationTagValidatorView {
    private static final Logger logger = Logger.getLogger(ValidationTagValidatorView.class);
    private IManagedServer service;
    private JPanel panel;
    private final JComboBox masterCb;
    private JTable table;
    /**
     * Text fields used as the cell editors for columns 0 and 1. Their focus listeners let callers
     * react when editing of a key or an expression starts or ends.
     */
    JTextField keyField ;
    JTextField valueField;
    public ValidationTagValidatorView() {
       
        this.service = (IManagedServer) ContexServiceLocator.getInstance().getService(IManagedServer.class);
        this.panel = new JPanel();
        this.masterCb = new JComboBox();
        this.table = new JTable();
        this.keyField = new JTextField();
        this.valueField = new JTextField();
        initGUI();
    }
    /**
     * Appends rows without clearing the existing ones, so calling this twice duplicates entries.
     * Each array supplies the tag name and then the expression.
     */
    public void setData(List<String[]> rows) {
        for(String[] row : rows) {
           ((DefaultTableModel) this.table.getModel()).addRow(row);
        }
        
    }
    
    private void initGUI() {
        try {
            this.masterCb.setModel(new DefaultComboBoxModel(this.service.getMasterList().toArray()));
        }catch(Exception e) {
            logger.fatal(e);
        }
        this.table.setRowHeight(26);
        this.table.setAutoCreateRowSorter(true);
        // Typing into a cell moves focus into the editor field, so the focus listeners on keyField
        // and valueField fire.
        this.table.setSurrendersFocusOnKeystroke(true);
        this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        String[] columnNames = new String[] {"Tag Name", "Validating expression"};
        // With auto row sorting enabled, setting this model also gives it a new sorter.
        this.table.setModel(new DefaultTableModel(columnNames, 0));
        JPanel masterpn = new JPanel();
        final JLabel masterLabel = new JLabel("Master ");
        masterpn.add(masterLabel);
        masterpn.add(this.masterCb);
        masterpn.setVisible(false);
        GridBagConstraints c = new GridBagConstraints();
        this.panel.setLayout(new GridBagLayout());
        c.fill = GridBagConstraints.BOTH;
        c.gridx = 0;
        c.gridy = 0;
        this.panel.add(masterpn, c);
        
        c.gridx = 0;
        c.gridy = 1;
        this.panel.add(new JScrollPane(table), c);
        // Editors can be attached only after setModel, because columns 0 and 1 exist only once the
        // model defines them.
        this.table.getColumnModel().getColumn(0).setCellEditor(new DefaultCellEditor(this.keyField));
        this.table.getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(this.valueField));
    }
    

    public JComponent getView() {
        return this.panel;
    }
    public void setEnabled(boolean editable) {
        this.table.setEnabled(editable);
        this.masterCb.setEnabled(editable);
    }
    /**
     * Puts every row into props as key to value; a null key or value makes Properties.put throw.
     * Returns the model row indices whose key equals searchKey, for example [2] when the third
     * model row holds it. These indices differ from view rows once the user sorts the table.
     */
    public List<Integer> getTableDataAndIndexOfValue(Properties props, String searchKey) {
        List<Integer> result = new ArrayList<Integer>();
        for(int i = 0; i < this.table.getModel().getRowCount(); i++) {
            Object key = this.table.getModel().getValueAt(i, 0);
            Object value = this.table.getModel().getValueAt(i, 1);
            if(props != null) {
                props.put(key, value);
            }
            if(searchKey != null && key.equals(searchKey)) {
                result.add(i);
            }
        }    
        return result;
    }

    public JTable getTable() {
        return table;
    }

    public void setKeyFieldFocusListener(FocusListener listener) {
        this.keyField.addFocusListener(listener);
    }

    public void setValueFieldFocusListener(FocusListener listener) {
        this.valueField.addFocusListener(listener);
    }
}
