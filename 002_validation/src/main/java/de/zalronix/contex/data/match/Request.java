/*
 * Mutable search request: a master id, a namespace name and the columns in the order addColumn
 * received them.
 */
package de.zalronix.contex.data.match;

import java.util.ArrayList;
import java.util.List;

/**
 * Eine Suchanfrage an einen Namensraum eines Mandanten.
 */
public class Request {

	private long master;
	private String namespace;
	private final List<Column> columns = new ArrayList<Column>();

	public long getMaster() {
		return master;
	}

	public void setMaster(long master) {
		this.master = master;
	}

	public String getNamespace() {
		return namespace;
	}

	public void setNamespace(String namespace) {
		this.namespace = namespace;
	}

	public List<Column> getColumns() {
		// Returns the live list, so changes made through it alter this request.
		return columns;
	}

	public void addColumn(Column column) {
		columns.add(column);
	}
}
