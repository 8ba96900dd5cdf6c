/*
 * Base of every validation model: lets views register property-change listeners, for all
 * properties or for one named property.
 */
package de.zalronix.validation.model;

import java.beans.PropertyChangeListener;

public interface ValidationComponentModel {

	public void addPropertyChangeListener(PropertyChangeListener listener);

	public void addPropertyChangeListener(String propertyName, PropertyChangeListener listener);

	public void removePropertyChangeListener(PropertyChangeListener listener);

}
