/*
 * Maps a table tag match onto a Swing table model. Rows are the children of the match named after
 * the row template, columns are the definition's columns, and one trailing extra row is used to
 * enter a new row. A cell is the TagMatch named after its column inside the row's match. A missing
 * cell match is created, added and registered with the controller on first read or write.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.contex.dbo.identification.TableTag;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;

import javax.swing.table.AbstractTableModel;

/**
 * Model holding values of TagDefinitions.
 */
public class TagMatchTableModel extends AbstractTableModel {

	private static final long serialVersionUID = -5627822536911971644L;
	
	private TagMatch tableMatch;
	private TableTag tableDefinition;
	private AdvancedTagMatchViewController controller;

	public TagMatchTableModel(TableTag tableDefinition,
							  TagMatch tableMatch,
							  AdvancedTagMatchViewController controller) {
		this.tableMatch = tableMatch;
		this.tableDefinition = tableDefinition;
		this.controller = controller;
	}

	@Override
	public int getRowCount() {
		// For example, three row children give four rows; with no row match only the placeholder
		// row remains.
		TagMatch rowMatches = tableMatch
				.getTagMatch(this.tableDefinition.getRowTemplate().getName());
		// one extra empty row for entering a new dataset
		return rowMatches != null ? rowMatches.getChildren().size() + 1 : 1;
	}

	@Override
	public String getColumnName(int column) {
		return this.tableDefinition.getColumns().get(column).getName();
	}

	@Override
	public int getColumnCount() {
		return this.tableDefinition.getColumns().size();
	}
	
	/**
	 * Returns null for the placeholder row and for negative indexes, so callers see no match
	 * there.
	 */
	public TagMatch getTagMatchAt(int row, int col) {
		if(row == this.getRowCount() - 1) {
			return null;
		}
		if(row < 0 || col < 0) {
			return null;
		}
		TagMatch rowMatches = tableMatch
				.getTagMatch(this.tableDefinition.getRowTemplate().getName());
		if (rowMatches != null) {
			// Rows are addressed by position in the children map's values, so row order follows
			// that map's iteration order.
			TagMatch rowMatch = (TagMatch) rowMatches.getChildren().values().toArray()[row];
			if (rowMatch != null) {
				String columnName = getColumnName(col);
				TagMatch columnMatch = rowMatch.getTagMatch(columnName);
				
				// The new cell is added to its row, the row's grouping is recompiled, and the cell
				// is registered under the table's name with no component.
				if (columnMatch == null) {
					columnMatch = new TagMatch(columnName);
					rowMatch.add(columnMatch);
					rowMatch.compileGrouping();
					controller.registerComponentByName(tableDefinition.getName(), columnMatch, null);
				}
					
				return columnMatch;
			}
		}
		return null;
	}

	@Override
	public String getValueAt(int row, int col) {
		// Returns the cell's text value, or null where no cell match exists.
		TagMatch tag = getTagMatchAt(row, col);
		return tag != null? tag.getTagValue() : null;
	}
	
	@Override
	public void setValueAt(Object aValue, int row, int col) {
				
		// The value handed over must be a TagMatch; its identifier, not its tag value, is used as
		// the new text.
		String newValue = ((TagMatch) aValue).getIdentifier();
		
		// Editing the placeholder row appends a row: with three data rows the placeholder is row
		// 3, and the new row match is named "3".
		if(row == this.getRowCount()-1) {
			//last row
			if(aValue == null || aValue.toString().length() == 0) {
				return; // don't add a new row for an empty value
			}
			
			// Adding new row
			TagMatch rowMatch = new TagMatch(String.valueOf(row));
			
			// generate match for each column
			for(TagDefinition tagDef : tableDefinition.getColumns()) {
				// Every column gets a registered match so the row is complete; only the edited
				// column receives the text.
				TagMatch tm = new TagMatch(tagDef.getName());
				
				// only field to change gets set.
				if(tagDef.getName().equals(getColumnName(col))) {
					tm.setTagValue(newValue); 
				}
				
				controller.registerComponentByName(tableDefinition.getName(), tm, null);
				rowMatch.add(tm);
			}
			
			rowMatch.compileGrouping();
			TagMatch rowMatches = tableMatch
					.getTagMatch(tableDefinition.getRowTemplate().getName());
			// The row container must already exist here, since the new row is added to it
			// directly.
			rowMatches.add(rowMatch);
			rowMatches.compileGrouping();
			
			// The placeholder moves down one row after the insert.
			fireTableRowsInserted(row, row);

		}
		else {
			TagMatch rowMatches = tableMatch
					.getTagMatch(this.tableDefinition.getRowTemplate().getName());
			
			// Editing an existing row follows the same positional lookup as getTagMatchAt.
			TagMatch rowTagMatch = (TagMatch) rowMatches.getChildren().values().toArray()[row];
			
			String columnName = getColumnName(col);
			TagMatch columnTagMatch = rowTagMatch.getTagMatch(columnName);
	
			if (columnTagMatch == null) {
				columnTagMatch = new TagMatch(columnName);
				rowTagMatch.add(columnTagMatch);
				rowTagMatch.compileGrouping();
				controller.registerComponentByName(tableDefinition.getName(), columnTagMatch, null);
			}
			
			String oldValue = columnTagMatch.getTagValue();
			// update only if changed and create new TagMatch children
			if(!oldValue.equals(newValue)) {

				// A grouping cell is rebuilt from the text: "a\nb" clears the old children and
				// adds two children, "a" and "b", each named after the column.
				if(columnTagMatch.isGrouping()) {
					// destroy existing TagMatch children
					columnTagMatch.getChildren().clear();

					String[] lines = newValue.split("\\n");
					for (String line : lines) {
						TagMatch nm = new TagMatch(columnName, line);
						columnTagMatch.add(nm);
					}
					columnTagMatch.compileGrouping();
				}
				else {
					columnTagMatch.setTagValue(newValue);
				}
			}
					
			// The update event fires even when the value was unchanged.
			fireTableCellUpdated(row, col);

		}
	}
	
	/**
	 * Every column reports TagMatch, so a renderer registered for TagMatch is chosen for all of
	 * them.
	 */
	@Override
	public Class<?> getColumnClass(int column) {
		return TagMatch.class;
	};

	/**
	 * Every cell is editable, including the placeholder row, since that row is how new rows are
	 * entered.
	 */
	@Override
	public boolean isCellEditable(int row, int column) {
		return true;
	}

}
