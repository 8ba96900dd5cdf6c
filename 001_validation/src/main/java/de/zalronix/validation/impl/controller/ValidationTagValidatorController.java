/*
 * Edits a properties resource that maps tag names to regular expressions, shown as a two-column
 * table. setData parses the bytes into a model, loads its rows into a new view and attaches focus
 * listeners to the key and value editors. getData reads the table back into Properties and
 * serialises it. The listeners reject expressions that Pattern cannot compile and keep a blank row
 * available for new entries. setData must run before any other method, because it creates the view
 * they all use.
 */
package de.zalronix.validation.impl.controller;

import de.zalronix.validation.editor.ValidationResourceEditor;
import de.zalronix.validation.impl.model.ValidationTagValidatorModel;
import de.zalronix.validation.impl.view.ValidationTagValidatorView;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.JComponent;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

import org.apache.log4j.Logger;

public class ValidationTagValidatorController  implements ValidationResourceEditor {
	private static final Logger logger = Logger.getLogger(ValidationTagValidatorController.class);
	private ValidationTagValidatorView view;
	private ValidationTagValidatorModel model;

	public void setData(byte[] data) {
		// A new view is built on every call, so an editor component handed out earlier is not
		// refilled.
		this.view = new ValidationTagValidatorView();
		this.model = new ValidationTagValidatorModel(data);
		
		this.view.setData(model.getData());
		addListeners();		
	}

	private void addListeners() {
		this.view.setKeyFieldFocusListener(new KeyFieldFocusListener());
		this.view.setValueFieldFocusListener(new ValueFieldFocusListener());
	}

	public byte[] getData() {
		Properties props = new Properties();
		// Stopping a running cell edit first commits the typed text into the table model;
		// otherwise the cell being edited would be missing from the saved bytes.
		view.getTable().getColumn("Tag Name").getCellEditor().stopCellEditing();
		view.getTable().getColumn("Validating expression").getCellEditor().stopCellEditing();
		this.view.getTableDataAndIndexOfValue(props,null);
		// Drops the blank key of the placeholder row that the model appends for new entries.
		props.remove("");
		
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			
			props.store(out, "");
			
			out.close();
			return out.toByteArray();
			
		} catch (IOException e) {
		   // On failure the caller receives null instead of bytes.
		   logger.fatal(e);
			return null;
		}
	}

	public JComponent getEditorComponent() {
		return view.getView();
	}

	public void setEditable(boolean editable) {
	   	this.view.setEnabled(editable);
	}

	public JMenuBar getMenuBar() {
		return null;
	}

	
	/**
	 * Validates the expression column: the value present when editing starts is remembered so that
	 * an invalid pattern can be rolled back.
	 */
	class ValueFieldFocusListener implements FocusListener{
		
		int focusedIndex=-1;
		private String lastValue = "";
		
		public void focusLost(FocusEvent e) {
			String expression = (String) ValidationTagValidatorController.this.view.getTable().getModel().getValueAt(focusedIndex, 1);
			try {
				Pattern.compile(expression);
				
			} catch (PatternSyntaxException ex) {
				// For example, the expression "a(" fails to compile, so the dialog shows the
				// parser's description and the cell reverts to its earlier text.
				JOptionPane.showMessageDialog(ValidationTagValidatorController.this.view.getTable(), ex.getDescription());
				ValidationTagValidatorController.this.view.getTable().setValueAt(lastValue, focusedIndex, 1);
			}
		}

		public void focusGained(FocusEvent e) {
			this.focusedIndex= ValidationTagValidatorController.this.view.getTable().getSelectedRow();
			lastValue =  (String) ValidationTagValidatorController.this.view.getTable().getModel().getValueAt(focusedIndex, 1); 
		}
		
	}
	/**
	 * Removes a row whose key was cleared and appends a blank row when the view reports none, so
	 * that an empty row stays available for typing a new tag.
	 */
	class KeyFieldFocusListener implements FocusListener{
		int focusedIndex=-1;

		public void focusLost(FocusEvent e) {
		    if(((JTextField)e.getSource()).getText().isEmpty()){
		    	
		    	/* Setze aktuelle Selektion auf einen zurück */
		    	if(view.getTable().getSelectedRow() > 0)
		    		view.getTable().setRowSelectionInterval(view.getTable().getSelectedRow()-1, view.getTable().getSelectedRow()-1);
		    	/* Lösche leere Zeile mit Index wo KeyFieldFocusListener focusGained hatte.   */
		    	((DefaultTableModel)view.getTable().getModel()).removeRow(focusedIndex);
		    }
		    
		    if(haveEmtptyKeys() == false){
		    	((DefaultTableModel)view.getTable().getModel()).addRow(new String[]{"",""});
		    	/* Setze aktuellen Selektion auf neue leere Zeile  */
		    	view.getTable().setRowSelectionInterval(view.getTable().getSelectedRow()+1, view.getTable().getSelectedRow()+1);
		    }
		}

		/**
		 * Asks the view for entries matching the empty string; a non-empty answer means a blank
		 * row still exists.
		 */
		private boolean haveEmtptyKeys() {
				return view.getTableDataAndIndexOfValue(null,"").isEmpty() == false;
		}

		public void focusGained(FocusEvent e) {
			this.focusedIndex=view.getTable().getSelectedRow();
		}
		
	}
	
	 /**
	  * Empty: changing the locale has no effect on this editor.
	  */
	 public  void setLocale(Locale l){
		   
	   }
}
