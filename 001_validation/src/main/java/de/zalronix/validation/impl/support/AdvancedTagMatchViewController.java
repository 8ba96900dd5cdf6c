/*
 * Connects TagMatch objects to Swing components so that each match's tag value stays in step with
 * a component property, and reports focus or table-cell selection to registered listeners. Callers
 * bind through bindTagMatchToComponent, which picks a property by component type or builds a table
 * model for tables. Every bound component is recorded in two lookup maps, one keyed by match
 * representation and one keyed by component. Focus and selection listeners use the reverse map to
 * name the match on the other side of a focus change, and selectTagMatch uses the forward map to
 * move focus to a match's component. Value changes reach listeners through one property-change
 * listener per match, and a color strategy, if set before binding, drives background colors from
 * match confidence.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.contex.dbo.identification.GroupTag;
import de.zalronix.contex.dbo.identification.TableTag;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.TagMatchListener;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.TagMatchSelectionListener;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.TagMatchValueListener;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.support.TagMatchColorStrategy;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.JTextComponent;

import org.apache.log4j.Logger;
import org.jdesktop.beansbinding.AutoBinding;
import org.jdesktop.beansbinding.BeanProperty;
import org.jdesktop.beansbinding.Bindings;
import org.jdesktop.beansbinding.Converter;

/**
 * Binds TagMatches to Swing components, using the TagMatch class as a Model.
 *
 */
public class AdvancedTagMatchViewController {

    private static final Logger logger = Logger.getLogger(AdvancedTagMatchViewController.class);
    private final List<TagMatchSelectionListener> tagMatchSelectionListeners = new ArrayList<TagMatchSelectionListener>();
    private final List<TagMatchValueListener> tagMatchValueListeners = new ArrayList<TagMatchValueListener>();
    /**
     * Maps a match's representation to the component it was last registered with; a second
     * registration under the same representation replaces the earlier component.
     */
    private final Map<String, Component> componentMap = new HashMap<String, Component>();
    /**
     * Maps each component to the match most recently registered for it. A table is registered
     * several times in bindTagMatchToTable, so it resolves to the last column match registered, or
     * to the row match when there are no columns.
     */
    private final Map<Component, TagMatch> reverseComponentMap = new HashMap<Component, TagMatch>();
    /**
     * Read at the moment a component is bound, so it must be set beforehand for that component's
     * background to follow confidence.
     */
    private TagMatchColorStrategy colorStrategy;

    /**
     * Chooses the bound property from the component type; JTable is checked first and gets a table
     * model instead of a property binding.
     */
    public void bindTagMatchToComponent(final TagDefinition tagDefinition, final TagMatch match, final Component component) {
        if (component instanceof JTable) {
            bindTagMatchToTable(tagDefinition, match, (JTable) component);
        } else if (component instanceof JTextField) {
            defaultBindTagMatchToComponent(tagDefinition, match, component, "text", true);
        } else if (component instanceof JComboBox) {
            defaultBindTagMatchToComponent(tagDefinition, match, component, "selectedItem", false);
        } else if (component instanceof JSpinner) {
            defaultBindTagMatchToComponent(tagDefinition, match, component, "value", false);
        } else if (component instanceof AbstractButton) {
            defaultBindTagMatchToComponent(tagDefinition, match, component, "selected", false);
        } else if (component instanceof JSlider) {
            defaultBindTagMatchToComponent(tagDefinition, match, component, "value", false);
        } else if (component instanceof JTextComponent) {
            defaultBindTagMatchToComponent(tagDefinition, match, component, "text", true);
        } else {
            // Any other component type ends up here with a null property name, which makes
            // defaultBindTagMatchToComponent throw IllegalArgumentException.
            bindTagMatchToComponent(tagDefinition, match, component, null);
        }
    }

    public void bindTagMatchToComponent(final TagDefinition tagDefinition, final TagMatch match, final Component component, final String propertyName) {
        defaultBindTagMatchToComponent(tagDefinition, match, component, propertyName, true);
    }

    public void bindTagMatchToComponent(final TagDefinition tagDefinition, final TagMatch match, final Component component, final String propertyName, final boolean adjusting) {
        defaultBindTagMatchToComponent(tagDefinition, match, component, propertyName, adjusting);
    }

    protected void bindTagMatchToTable(final TagDefinition tagDefinition, final TagMatch match, final JTable table) {
        // Without a definition there is nothing to derive columns from, so the table is left
        // unbound and only a warning is logged.
        if(tagDefinition == null){
            logger.warn("Cannot bind TagMatch '"+ match +"' to component due to missing TagDefinition!");
            return;
        }
        // The definition must be a TableTag; any other TagDefinition fails here with
        // ClassCastException.
        final TableTag tableDefinition = (TableTag) tagDefinition;
        final GroupTag rowTemplate = tableDefinition.getRowTemplate();
        TagMatch rowMatches = match.getTagMatch(rowTemplate.getName());
        // Makes sure the row container exists as a child of the table match, creating an empty one
        // named after the row template. The model and the registrations below then always have a
        // row match to work with.
        if(rowMatches == null){
            rowMatches = new TagMatch(rowTemplate.getName());
            match.add(rowMatches);
        }
        final TagMatchTableModel model = new TagMatchTableModel(tableDefinition, match, this);
        table.setModel(model);
        // Turns cell selection into selection events. It remembers the last reported match and
        // definition, so an event fires only when the selected match actually changes, compared by
        // identity.
        final ListSelectionListener listSelectionListener = new ListSelectionListener() {

            private TagMatch lastSelectedTagMatch;
            private TagDefinition lastSelectedTagDefinition;

            public void valueChanged(ListSelectionEvent e) {
                // Skips intermediate events while a selection is still being adjusted and reacts
                // only to the final state.
                if (e.getValueIsAdjusting()) {
                    return;
                }
                int selectedRow = table.getSelectedRow();
                int selectedColumn = table.getSelectedColumn();

                TagMatch tm = model.getTagMatchAt(selectedRow, selectedColumn);

                if (tm != null) {
                    // The column's definition is taken from the table definition by the selected
                    // column index.
                    fireTagMatchSelectionChanged(tableDefinition.getColumns().get(selectedColumn), tm);
                } else {
                    fireTagMatchSelectionChanged(null, null);
                }
            }

            private void fireTagMatchSelectionChanged(TagDefinition tagdef, TagMatch tagMatch) {
                if (lastSelectedTagMatch != tagMatch) {
                    // The previous match is deselected before the new one is selected, and each
                    // call gets the other match as its opposite. Selecting nothing (null) produces
                    // only the deselect.
                    if (lastSelectedTagMatch != null) {
                        AdvancedTagMatchViewController.this.fireTagMatchDeselected(
                                lastSelectedTagDefinition, lastSelectedTagMatch, tagMatch,
                                table, table);
                    }
                    if (tagMatch != null) {
                        AdvancedTagMatchViewController.this.fireTagMatchSelected(
                                tagdef, tagMatch, lastSelectedTagMatch,
                                table, table);
                    }
                    lastSelectedTagMatch = tagMatch;
                    lastSelectedTagDefinition = tagdef;
                }
            }
        };
        // A fresh selection model replaces whatever the table had, so listeners left on an earlier
        // model no longer receive events from this table.
        final ListSelectionModel listSelectionModel = new DefaultListSelectionModel();
        table.setSelectionModel(listSelectionModel);
        table.getSelectionModel().addListSelectionListener(listSelectionListener);
        // Listening on the column selection model as well means that moving to another cell in the
        // same row, which changes only the column, still produces an event.
        table.getColumnModel().getSelectionModel().addListSelectionListener(listSelectionListener);
        table.addFocusListener(new FocusListener() {

            // True while focus is inside the table or its cell editor; it keeps the table-level
            // select and deselect events from repeating when focus moves between the table and its
            // editor.
            private boolean focusInTable = false;

            public void focusGained(FocusEvent e) {
                if (!focusInTable) {
                    Component oppositeComponent = e.getOppositeComponent();
                    TagMatch oppositeTagMatch = reverseComponentMap.get(oppositeComponent);
                    AdvancedTagMatchViewController.this.fireTagMatchSelected(tagDefinition, match, oppositeTagMatch, table, oppositeComponent);
                }
                focusInTable = true;
            }

            public void focusLost(FocusEvent e) {
                //do not remove selection when focus is transfered to a child component
                focusInTable = table.isEditing();
                // When focus moves into a cell editor the table is still editing, so focusInTable
                // stays true and no deselect fires. On a real exit, any open edit is cancelled,
                // discarding uncommitted input, before the table match is deselected.
                if (!focusInTable) {
                    //stop editing when focus leaves table
                    TableCellEditor cellEditor = table.getCellEditor();
                    if (cellEditor != null) {
                        cellEditor.cancelCellEditing();
                    }

                    Component oppositeComponent = e.getOppositeComponent();
                    TagMatch oppositeTagMatch = reverseComponentMap.get(oppositeComponent);
                    AdvancedTagMatchViewController.this.fireTagMatchDeselected(tagDefinition, match, oppositeTagMatch, table, oppositeComponent);
                }
            }
        });
        // The table is registered under the table match, the row match and each non-grouping
        // column match, so selectTagMatch on any of them focuses the table. The reverse map keeps
        // only the last of these registrations.
        registerComponent(table, match, tagDefinition);
        registerComponent(table, rowMatches, rowTemplate);
        final Collection<TagMatch> columns = rowMatches.nongrouping();
        for (TagMatch columnMatch : columns) {
            registerComponent(table, columnMatch, null);
        }
    }

    /**
     * The value binding is created first, then the optional color binding, then the focus
     * listeners. Last, the component is registered and the match's change listener is replaced.
     */
    protected void defaultBindTagMatchToComponent(final TagDefinition tagDefinition, final TagMatch match, final Component component, final String propertyName, final boolean adjusting) {
        if (propertyName == null) { throw new IllegalArgumentException("Cannot bind TagMatch " + match.getIdentifier() + " to " + component.getClass().getName() + " without property name!"); }
        final BeanProperty<TagMatch, String> tagValueProperty = BeanProperty.create("tagValue");
        final BeanProperty<Component, String> componentProperty = BeanProperty.create(propertyName);
        // With READ_WRITE, Beans Binding copies the match's tagValue into the component property
        // now and afterwards propagates changes in either direction.
        final AutoBinding<TagMatch, String, Component, String> tagValueBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ_WRITE, match, tagValueProperty, component, componentProperty);
        tagValueBinding.bind();
        try {
            // The background binding is one-way, from confidence to color. Any exception while
            // setting it up is logged, and the rest of the binding still proceeds.
            if (colorStrategy != null) {

                final BeanProperty<TagMatch, Double> tagQualityProperty = BeanProperty.create("confidence");
                final BeanProperty<Component, Color> backgroundProperty = BeanProperty.create("background");
                final AutoBinding<TagMatch, Double, Component, Color> tagQualityBinding = Bindings.createAutoBinding(AutoBinding.UpdateStrategy.READ, match, tagQualityProperty, component, backgroundProperty);

                tagQualityBinding.setConverter(new Converter<Double, Color>() {

                    @Override
                    public Color convertForward(final Double d) {
                        return colorStrategy.convert(d);
                    }

                    @Override
                    public Double convertReverse(final Color color) {
                        return 0.D;
                    }
                });

                tagQualityBinding.bind();
            }
        } catch (final Exception exception) {
            logger.warn("Cannot bind TagMatch confidence to component!", exception);
        }

        // Unlike the table listener this one has no guard, so every focus gain or loss fires
        // select or deselect. The opposite match is null when focus comes from, or goes to, a
        // component that is not registered.
        component.addFocusListener(new FocusListener() {

            @Override
            public void focusGained(final FocusEvent e) {
                final Component oppositeComponent = e.getOppositeComponent();
                final TagMatch oppositeTagMatch = reverseComponentMap.get(oppositeComponent);
                AdvancedTagMatchViewController.this.fireTagMatchSelected(tagDefinition, match, oppositeTagMatch, component, oppositeComponent);
            }

            @Override
            public void focusLost(final FocusEvent e) {
                final Component oppositeComponent = e.getOppositeComponent();
                final TagMatch oppositeTagMatch = reverseComponentMap.get(oppositeComponent);
                AdvancedTagMatchViewController.this.fireTagMatchDeselected(tagDefinition, match, oppositeTagMatch, component, oppositeComponent);
            }
        });
        registerComponent(component, match, tagDefinition);
        registerTagMatch(match, tagDefinition, component);
    }

    protected void registerTagMatch(final TagMatch match, final TagDefinition tagDefinition, final Component boundComponent) {
        // Drops any earlier listener of this type, so a match bound again reports each value
        // change only once, for the most recently bound component.
        for (final PropertyChangeListener propertyChangeListener : match.getPropertyChangeListeners()) {
            if (propertyChangeListener instanceof TagMatchPropertyChangeListener) {
                match.removePropertyChangeListener(propertyChangeListener);
            }
        }
        match.addPropertyChangeListener(new TagMatchPropertyChangeListener(match, tagDefinition, boundComponent));
    }

    /**
     * Relays a match's property changes to the controller's value listeners, together with the
     * definition and component the match was bound with.
     */
    private class TagMatchPropertyChangeListener implements PropertyChangeListener {

        private final TagMatch match;
        private final TagDefinition tagDefinition;
        private final Component boundComponent;

        public TagMatchPropertyChangeListener(final TagMatch match, final TagDefinition tagDefinition, final Component c) {
            this.match = match;
            this.tagDefinition = tagDefinition;
            boundComponent = c;
        }

        @Override
        public void propertyChange(final PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("tagValue")) {
                // Value changes are reported with adjusting true for every component except a
                // JTable, which gets false.
                fireTagValueChanged(tagDefinition, match, boundComponent, (String) evt.getOldValue(), (String) evt.getNewValue(), !(boundComponent instanceof JTable));
            }
            // Tables and lists are repainted on every property change of the match, not only on
            // tagValue changes.
            if (boundComponent instanceof JTable || boundComponent instanceof JList) {
                boundComponent.repaint();
            }
        }

        public TagMatch getMatch() {
            return match;
        }

        public TagDefinition getTagDefinition() {
            return tagDefinition;
        }

        public Component getBoundComponent() {
            return boundComponent;
        }
    };

    /**
     * Listeners are called in the order they were added, synchronously on the calling thread; the
     * same holds for the selection and deselection methods below.
     */
    protected void fireTagValueChanged(final TagDefinition tagDefinition, final TagMatch match, final Component component, final String oldValue, final String newValue, final boolean adjusting) {
        logger.debug("TagValue changed: " + tagDefinition + " - " + oldValue + " -> " + newValue + " adjusting: " + adjusting);
        for (final TagMatchValueListener l : tagMatchValueListeners) {
            l.tagValueChanged(tagDefinition, match, component, oldValue, newValue, adjusting);
        }
    }

    protected void fireTagMatchSelected(final TagDefinition tagDefinition, final TagMatch match, final TagMatch oppositeTagMatch, final Component component, final Component oppositeComponent) {
        logger.debug("TagMatch selected: " + tagDefinition);
        for (final TagMatchSelectionListener l : tagMatchSelectionListeners) {
            l.tagMatchSelected(tagDefinition, match, oppositeTagMatch, component, oppositeComponent);
        }
    }

    protected void fireTagMatchDeselected(final TagDefinition tagDefinition, final TagMatch match, final TagMatch oppositeTagMatch, final Component component, final Component oppositeComponent) {
        logger.debug("TagMatch deselected: " + tagDefinition);
        for (final TagMatchSelectionListener l : tagMatchSelectionListeners) {
            l.tagMatchDeselected(tagDefinition, match, oppositeTagMatch, component, oppositeComponent);
        }
    }

    /**
     * The tagDefinition argument is not stored; only the two lookup maps change.
     */
    protected void registerComponent(final Component component, final TagMatch match, final TagDefinition tagDefinition) {
        componentMap.put(match.getRepresentation(), component);
        reverseComponentMap.put(component, match);
    }

    /**
     * Attaches an additional match to a component already registered under componentName, used as
     * a representation key; an unknown name is silently ignored.
     */
    public void registerComponentByName(final String componentName, final TagMatch match, final TagDefinition tagDefinition) {
        final Component component = getComponentMap().get(componentName);
        if (component != null) {
            registerComponent(component, match, tagDefinition);
        }
    }

    /**
     * The listener is added to both lists, so it receives both selection and value events; adding
     * it twice gives duplicate notifications.
     */
    public void addTagMatchListener(final TagMatchListener l) {
        addTagMatchSelectionListener(l);
        addTagMatchValueListener(l);
    }

    public void addTagMatchValueListener(final TagMatchValueListener l) {
        tagMatchValueListeners.add(l);
    }

    public void addTagMatchSelectionListener(final TagMatchSelectionListener l) {
        tagMatchSelectionListeners.add(l);
    }

    /**
     * Only a component registered for the match's representation can be selected; an unknown match
     * is ignored.
     */
    public void selectTagMatch(final TagMatch tm) {
        final Component component = componentMap.get(tm.getRepresentation());
        if (component == null) {
            return;
        }

        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Focus is requested later on the event dispatch thread, and only when the match
                // has a non-zero start or end position in the stream. The resulting focus gain
                // then fires the selection event through the component's focus listener.
                if (tm.getStartInStream() != 0 || tm.getEndInStream() != 0) {
                    component.requestFocusInWindow();
                }
            }
        });
    }

    /**
     * Only the lookup maps are emptied; bindings and listeners stay on the components, but
     * selectTagMatch finds nothing until components are registered again.
     */
    public void purgeComponents() {
        componentMap.clear();
        reverseComponentMap.clear();
    }

    /**
     * Returns the live map, so changes made by the caller affect later lookups.
     */
    public Map<String, Component> getComponentMap() {
        return componentMap;
    }

    public void setColorStrategy(final TagMatchColorStrategy colorStrategy) {
        this.colorStrategy = colorStrategy;
    }
}
