/*
 * Ready-made JXTable for tag match data. It renders TagMatch cells with the default colour
 * strategy, edits every column with TableTagCellEditor, turns sorting off and starts rows at 35
 * pixels, with the same settings as the table built inline by the default view factory.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.contex.impl.documentviewer.tagmatch.view.TableTagCellEditor;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Component;

import org.jdesktop.swingx.JXTable;

public class JTagMatchTable extends JXTable {

	private static final long serialVersionUID = 1L;

	public JTagMatchTable() {
		setDefaultRenderer(TagMatch.class,
				new TagMatchTableCellRenderer(new DefaultColorStrategy()));
		setDefaultEditor(Object.class, new TableTagCellEditor());
		setAutoResizeMode(JXTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		setSortable(false);
		setRowHeight(35);
		setCellSelectionEnabled(true);
		setColumnMargin(10);
	}

	@Override
	protected void resetDefaultTableCellRendererColors(Component renderer,
			int row, int column) {
		// NOP override to prevent mapping to special colors of plaf
	}

}
