package de.zalronix.contex.impl.documentviewer.tagmatch.view;

import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Component;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * Editor fuer Tabellenzellen mit Tags: bearbeitet den Text der Zelle und liefert ihn als
 * TagMatch, dessen Name der neue Text ist.
 */
public class TableTagCellEditor extends DefaultCellEditor {

	public TableTagCellEditor() {
		super(new JTextField());
	}

	@Override
	public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
		// A TagMatch cell is edited as its value text. Any other value reaches the text field
		// unchanged.
		Object text = value instanceof TagMatch ? ((TagMatch) value).getTagValue() : value;
		return super.getTableCellEditorComponent(table, text, isSelected, row, column);
	}

	@Override
	public Object getCellEditorValue() {
		// A new TagMatch is built on every call. It has none of the edited match's page, box,
		// stream range or listeners.
		return new TagMatch((String) super.getCellEditorValue());
	}
}
