package de.zalronix.contex.dbo.match;

import java.util.List;

/**
 * A namespace of the fuzzy matcher with the names of its columns.
 */
public class Match_data extends Match_configuration
{
	private final List<String> columnNames;

	public Match_data(final String namespace, final List<String> columnNames)
	{
		super(namespace);
		// The list is kept as passed, not copied, so later changes by the caller show here.
		this.columnNames = columnNames;
	}

	public List<String> getColumnNames()
	{
		return this.columnNames;
	}
}
