package de.zalronix.contex.impl.match.util;

import de.zalronix.contex.data.match.Response;

import java.util.Properties;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * Hilfen fuer Suchergebnisse.
 */
public class Utils {

	/**
	 * Eine nur lesbare Tabelle der Antwort in ihrer Zeilenfolge; die Spaltenkoepfe kommen aus
	 * nameMapping (Spaltenname -> Anzeigename), sonst der Spaltenname.
	 */
	public static TableModel convertResponse(final Response response, final Properties nameMapping) {
		// Reads the response on every call and keeps no copy of its rows.
		return new AbstractTableModel() {

			@Override
			public int getRowCount() {
				return response.getRowCount();
			}

			@Override
			public int getColumnCount() {
				return response.getColumnCount();
			}

			@Override
			public String getColumnName(int column) {
				String name = response.getColumnNames()[column];
				// Unmapped column names fall back to the name itself.
				return nameMapping == null ? name : nameMapping.getProperty(name, name);
			}

			@Override
			public Object getValueAt(int row, int column) {
				return response.getRow(row).getField(column);
			}
		};
	}
}
