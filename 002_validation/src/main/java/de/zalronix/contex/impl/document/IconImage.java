/*
 * Holds a replaceable image and reports each replacement to registered listeners through
 * PropertyChangeSupport.
 */
package de.zalronix.contex.impl.document;

import java.awt.Image;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * A page thumbnail. Listeners are told (property "icon") when the image is replaced.
 */
public class IconImage {

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    private Image icon;

    public IconImage(Image icon) {
        this.icon = icon;
    }

    public Image getIcon() {
        return icon;
    }

    public void setIcon(Image icon) {
        Image old = this.icon;
        this.icon = icon;
        // PropertyChangeSupport sends no event when the old and new images are equal and non-null,
        // for example when the same image is set twice.
        support.firePropertyChange("icon", old, icon);
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }
}
