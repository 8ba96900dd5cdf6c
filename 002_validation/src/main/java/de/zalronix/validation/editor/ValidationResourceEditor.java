package de.zalronix.validation.editor;

import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JMenuBar;

/**
 * Interface for encapsulation of a generic GUI editor for the
 * ValidationViewFactory.
 * 
 * 
 */
public interface ValidationResourceEditor {

    /**
     * Sets the data of this ViewEditor. The received byte array has to be
     * deserialized into a special custom component hierarchy. When data is
     * null, a single empty component should be generated.
     * 
     * @param data the generic view data or on empty
     */
    void setData(byte[] data);

    /**
     * Gets the serialized data of the configured component hierarchy. If no
     * data is present an empty array is returned, <code>null</code> is
     * prohibited. Each invocation will force a new serialization of the current
     * component state.
     * 
     * @return byte array
     */
    byte[] getData();

    /**
     * Gets the current Menu bar of the editor.
     * 
     * @return menu bar
     */
    JMenuBar getMenuBar();

    /**
     * Returns the associated editor base component.
     * 
     * @return JComponent
     */
    JComponent getEditorComponent();

    /**
     * Sets a new language to this view editor
     * 
     * @param aLocale new locale
     */
    void setLocale(Locale aLocale);

    /**
     * As this editor is also used for viewing programmatic generated views
     * the basic contract of {@link ValidationResourceEditor} will be extended
     * by the feature of enabling disabling all editor components.
     * 
     * @param editable whether the editor components are enabled
     */
    void setEditable(boolean editable);
}
