/*
 * Table model that shows identification hints read-only, one row per hint, with its name, the
 * simple name of its runtime class and its page. It keeps the caller's list itself rather than a
 * copy, so the row count follows that list's current size.
 */
package de.zalronix.validation.configuration.tablemodel;

import de.zalronix.contex.dbo.identification.IdentificationHint;

import java.util.List;

import javax.swing.table.AbstractTableModel;

/**
 * Read-only table of hints: row i is getData().get(i) (name, type, page).
 */
public class HintTableModel extends AbstractTableModel
{
	private static final long serialVersionUID = 1L;

	private static final String[] COLUMNS = { "Name", "Type", "Page" };

	private final List<IdentificationHint> data;

	public HintTableModel(final List<IdentificationHint> data)
	{
		this.data = data;
	}

	public List<IdentificationHint> getData()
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
		return COLUMNS.length;
	}

	@Override
	public String getColumnName(final int column)
	{
		return COLUMNS[column];
	}

	@Override
	public Object getValueAt(final int rowIndex, final int columnIndex)
	{
		final IdentificationHint hint = this.data.get(rowIndex);
		switch (columnIndex)
		{
		case 0:
			return hint.getName();
		case 1:
			// The type column is the runtime class, so each subclass of hint shows its own simple
			// name.
			return hint.getClass().getSimpleName();
		default:
			// Pages count from 0 but show from 1: a hint on page 0 shows 1. Any column index above
			// 1 also lands here.
			return hint.getPage() + 1;
		}
	}
}
