package de.zalronix.contex.data.match;

/**
 * Eine Trefferzeile; Feld i gehoert zur Spalte i der Antwort.
 */
public class Row {

	private final String[] fields;
	private final double score;

	public Row(String[] fields, double score) {
		this.fields = fields;
		this.score = score;
	}

	public String getField(int column) {
		// An index outside the array throws ArrayIndexOutOfBoundsException.
		return fields[column];
	}

	/** Wie gut die Zeile passt; hoeher ist besser. */
	public double getScore() {
		return score;
	}
}
