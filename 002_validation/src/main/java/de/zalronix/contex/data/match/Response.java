package de.zalronix.contex.data.match;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Das Ergebnis einer Suche: Spaltennamen und Trefferzeilen.
 */
public class Response {

	private final String[] columnNames;
	private final List<Row> rows;

	public Response(String[] columnNames, List<Row> rows) {
		this.columnNames = columnNames;
		// The list is kept, not copied, so sort() also reorders the caller's list.
		this.rows = rows;
	}

	public String[] getColumnNames() {
		return columnNames;
	}

	public int getColumnCount() {
		return columnNames.length;
	}

	public int getRowCount() {
		return rows.size();
	}

	public Row getRow(int row) {
		return rows.get(row);
	}

	/** Sortiert die Zeilen an Ort und Stelle, den besten Treffer zuerst. */
	public void sort() {
		Collections.sort(rows, new Comparator<Row>() {
			@Override
			public int compare(Row a, Row b) {
				// Arguments are swapped for descending order, so 0.9 comes before 0.4.
				// Double.compare ranks NaN highest, so NaN rows come first.
				return Double.compare(b.getScore(), a.getScore());
			}
		});
	}
}
