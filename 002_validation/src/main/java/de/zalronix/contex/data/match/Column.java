package de.zalronix.contex.data.match;

/**
 * Eine Spalte einer Suchanfrage: Wert und wie er verglichen wird
 * (Modus 0 unscharf, 1 regulaerer Ausdruck, 2 Praefix, 3 exakt).
 */
public class Column {

	private final String columnName;
	private final String value;
	private final boolean identifying;
	private final int distance;
	private final int mode;

	/**
	 * Nothing is checked: a mode outside 0 to 3 or a null value is stored as given.
	 */
	public Column(String columnName, String value, boolean identifying, int distance, int mode) {
		this.columnName = columnName;
		this.value = value;
		this.identifying = identifying;
		this.distance = distance;
		this.mode = mode;
	}

	public String getColumnName() {
		return columnName;
	}

	public String getValue() {
		return value;
	}

	public boolean isIdentifying() {
		return identifying;
	}

	public int getDistance() {
		return distance;
	}

	public int getMode() {
		return mode;
	}
}
