/*
 * Table model that lists tag definitions read-only in a single column showing each name, under a
 * header the caller chooses. It keeps the caller's list itself, so rows follow that list's current
 * size.
 */
package de.zalronix.validation.configuration.tablemodel;

import de.zalronix.contex.dbo.identification.TagDefinition;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only, single-column table of tag definition names: row i is getData().get(i).
 */
public class TagTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private final List<TagDefinition> data;
	private final String columnHeader;

	public TagTableModel(final List<TagDefinition> data, final String columnHeader)
	{
		this.data = data;
		this.columnHeader = columnHeader;
	}

	public List<TagDefinition> getData()
	{
		return this.data;
	}

	@Override
	public int getRowCount()
	{
		return this.data.size();
	}

	@Override
	public int getColumnCount()
	{
		return 1;
	}

	@Override
	public String getColumnName(final int column)
	{
		// The one header is returned for any column index.
		return this.columnHeader;
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		// columnIndex is ignored because there is only one column.
		return this.data.get(rowIndex).getName();
	}
}
