package de.zalronix.contex.interfaces.extag;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Ein extrahierter Tag: Wert, Konfidenz, Seite (1-basiert, 0 = keine), Pixelbox und Bereich im
 * OCR-Zeichenstrom (inklusive). Ein Match mit Kindern gruppiert diese; Blaetter tragen die Werte.
 * Nur "tagValue" ist eine gebundene Eigenschaft.
 */
public class TagMatch {

	/**
	 * Fires only for tagValue. The other setters notify nobody.
	 */
	private final PropertyChangeSupport support = new PropertyChangeSupport(this);

	/** Kinder in Einfuegereihenfolge; Kinder mit gleichem Namen bekommen eigene Schluessel. */
	private final Map<String, TagMatch> children = new LinkedHashMap<String, TagMatch>();

	private int childCount;

	private String identifier;

	/**
	 * Starts as "" rather than null, though the two-argument constructor may set null.
	 */
	private String tagValue = "";

	private double confidence;

	private int page;

	private int x1, x2, y1, y2;

	private int startInStream, endInStream;

	public TagMatch(String identifier) {
		this.identifier = identifier;
	}

	public TagMatch(String identifier, String tagValue) {
		this(identifier);
		this.tagValue = tagValue;
	}

	public String getIdentifier() {
		return identifier;
	}

	/** Der Schluessel, unter dem Komponenten und Hervorhebungen gefuehrt werden. */
	public String getRepresentation() {
		return identifier;
	}

	public String getTagValue() {
		return tagValue;
	}

	public void setTagValue(String tagValue) {
		String old = this.tagValue;
		this.tagValue = tagValue;
		// PropertyChangeSupport fires nothing when old and new values are equal and non-null.
		support.firePropertyChange("tagValue", old, tagValue);
	}

	public double getConfidence() {
		return confidence;
	}

	public void setConfidence(double confidence) {
		this.confidence = confidence;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getX1() {
		return x1;
	}

	public void setX1(int x1) {
		this.x1 = x1;
	}

	public int getX2() {
		return x2;
	}

	public void setX2(int x2) {
		this.x2 = x2;
	}

	public int getY1() {
		return y1;
	}

	public void setY1(int y1) {
		this.y1 = y1;
	}

	public int getY2() {
		return y2;
	}

	public void setY2(int y2) {
		this.y2 = y2;
	}

	public int getStartInStream() {
		return startInStream;
	}

	public void setStartInStream(int startInStream) {
		this.startInStream = startInStream;
	}

	public int getEndInStream() {
		return endInStream;
	}

	public void setEndInStream(int endInStream) {
		this.endInStream = endInStream;
	}

	public void add(TagMatch child) {
		// childCount is never reset, so keys stay unique, e.g. two children "a" get "a#0" and
		// "a#1".
		children.put(child.getIdentifier() + "#" + childCount++, child);
	}

	/** Die lebende Kinder-Map; ihre Reihenfolge ist die Einfuegereihenfolge. */
	public Map<String, TagMatch> getChildren() {
		return children;
	}

	public Iterator<TagMatch> children() {
		return children.values().iterator();
	}

	public boolean isGrouping() {
		return !children.isEmpty();
	}

	/** Uebernimmt Seite, Box und Strombereich der Kinder, die aus der OCR stammen. */
	public void compileGrouping() {
		boolean first = true;
		for (TagMatch child : children.values()) {
			// Children are compiled first, so nested groups contribute their merged range.
			child.compileGrouping();
			// A child with stream range 0 to 0 counts as not from OCR. If no child counts, this
			// match keeps its own values.
			if (child.getStartInStream() == 0 && child.getEndInStream() == 0) {
				continue;
			}
			// The first counting child seeds the values, then min/max widen them, e.g. x 10-40 and
			// 30-70 give 10-70.
			startInStream = first ? child.getStartInStream() : Math.min(startInStream, child.getStartInStream());
			endInStream = first ? child.getEndInStream() : Math.max(endInStream, child.getEndInStream());
			// The page comes only from the first counting child. Later children on other pages do
			// not change it.
			page = first ? child.getPage() : page;
			x1 = first ? child.getX1() : Math.min(x1, child.getX1());
			y1 = first ? child.getY1() : Math.min(y1, child.getY1());
			x2 = first ? child.getX2() : Math.max(x2, child.getX2());
			y2 = first ? child.getY2() : Math.max(y2, child.getY2());
			first = false;
		}
	}

	/** Alle Blaetter in Reihenfolge; ein Blatt liefert sich selbst. */
	public List<TagMatch> nongrouping() {
		List<TagMatch> leaves = new ArrayList<TagMatch>();
		// A grouping match adds only its descendants' leaves, depth-first in insertion order.
		if (!isGrouping()) {
			leaves.add(this);
		}
		for (TagMatch child : children.values()) {
			leaves.addAll(child.nongrouping());
		}
		return leaves;
	}

	/** Sucht dieses Match und seine Nachkommen nach dem Namen ab; null, wenn keins passt. */
	public TagMatch getTagMatch(String name) {
		// Depth-first with this match before its children. Among equal names the first in
		// insertion order wins.
		if (name != null && name.equals(identifier)) {
			return this;
		}
		for (TagMatch child : children.values()) {
			TagMatch found = child.getTagMatch(name);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		support.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		support.removePropertyChangeListener(listener);
	}

	public PropertyChangeListener[] getPropertyChangeListeners() {
		return support.getPropertyChangeListeners();
	}

	/** Name, "=Wert" wenn gesetzt, und die Kinder in Klammern. */
	@Override
	public String toString() {
		// e.g. a group "g" with children "a" valued "1" and "b" without value gives "g[a=1, b]".
		StringBuilder sb = new StringBuilder(identifier == null ? "" : identifier);
		if (tagValue != null && tagValue.length() > 0) {
			sb.append('=').append(tagValue);
		}
		if (isGrouping()) {
			sb.append(children.values());
		}
		return sb.toString();
	}
}
