/*
 * Lets the user pick a formtype and one of its doctypes in two combo boxes and keeps both boxes in
 * step with a formtype model. User selections flow out through the controller's setFormtype and
 * setDoctype. Model changes flow back in through propertyChange, which reselects items or refills
 * the boxes. The doctype box gets its choices only in formTypeSelected, from the children of the
 * selected formtype. setModel, setController and setMessageSource must be called before the
 * component is built or a selection is made.
 */
package de.zalronix.validation.impl.view;

import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.tools.ccbox.CCBox;
import de.zalronix.tools.ccbox.CCBoxModel;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.model.FormtypeValidationModel;
import de.zalronix.validation.view.FormtypeValidationView;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.springframework.context.MessageSource;
import org.springframework.context.MessageSourceAware;

/**
 * En.: Base implementation for the comboboxes during formtype validation. A single combobox contains available formtypes
 * and a further combobox are the available document types (sub classes of formtypes).
 * <p/>
 * De.: Basis Implementierung der Darstellung der ComboBoxen in der Validierung von Formtypen. In einer ComboBox werden
 * die verfügbaren Formtypen angezeigt und in der daneben liegenden ComboBox deren Doctypes (Unterklassen eines
 * Formtypes).
 */
public class DefaultFormtypeView implements FormtypeValidationView, PropertyChangeListener, MessageSourceAware {

    /**
     * Das Modell für diese View.
     */
    protected FormtypeValidationModel model;

    /**
     * Der Controller für diese View.
     */
    protected ValidationController controller;

    /**
     * Die Komponente dieser View.
     */
    private JPanel component;

    /**
     * Liste der verfügbaren Formtypes.
     */
    private CCBox<CategoryElement> cbFormtype;

    /**
     * Liste der verfügbaren doctypes (vom selektierten Formtype).
     */
    private CCBox<DocumentDescriptor> cbDoctype;

    /**
     * Supplies the two label texts in the default locale, falling back to the given English words
     * when a key has no message; must be set before getComponent.
     */
    private MessageSource messageSource;

    /**
     * {@inheritDoc}
     */
    public void setModel(FormtypeValidationModel model) {
        // Registers for only the three properties propertyChange handles; the model must be
        // non-null.
        this.model = model;
        model.addPropertyChangeListener("selectedCategory", this);
        model.addPropertyChangeListener("docType", this);
        model.addPropertyChangeListener("availableFormtypes", this);
    }

    /**
     * {@inheritDoc}
     */
    public FormtypeValidationModel getModel() {
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public ValidationController getController() {
        return controller;
    }

    /**
     * {@inheritDoc}
     */
    public void setController(ValidationController controller) {
        this.controller = controller;
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getComponent() {
        // Builds the panel once as a single row of label, formtype box, label and doctype box; the
        // boxes get weightx 1 and horizontal fill so they share all extra width, while the labels
        // keep their preferred size.
        if (component == null) {
            component = new JPanel(new GridBagLayout());
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.anchor = GridBagConstraints.WEST;
            gbc.gridx = 0;
            gbc.gridy = 0;
            gbc.insets = new Insets(5, 5, 5, 5);

            JLabel formtypeLabel = new JLabel(
                    messageSource.getMessage("label.formtype", null, "Formtype", Locale.getDefault()));
            component.add(formtypeLabel, gbc);
            gbc.gridx++;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;
            component.add(getCCBoxFormtype(), gbc);

            gbc.gridx++;
            gbc.fill = GridBagConstraints.NONE;
            gbc.weightx = 0;
            JLabel doctypeLabel = new JLabel(
                    messageSource.getMessage("label.doctype", null, "Doctype", Locale.getDefault()));
            component.add(doctypeLabel, gbc);
            gbc.gridx++;
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1;
            component.add(getCCBoxDoctype(), gbc);
        }
        return component;
    }

    /**
     * {@inheritDoc}
     */
    public void update() {
        // Only CategoryDescriptor entries become formtype choices; other elements are dropped and
        // a null list yields an empty box.
        List<CategoryDescriptor> formtypes = new ArrayList<CategoryDescriptor>();

        List<CategoryElement> availableCategories = model.getAvailableFormtypes();
        if (availableCategories != null) {
            for (CategoryElement element : availableCategories) {
                if (element instanceof CategoryDescriptor)
                    formtypes.add((CategoryDescriptor) element);
            }
        }

        // Each update installs a new box model rather than altering the old one, with strict mode
        // switched on as for the doctype box.
        CCBoxModel<CategoryDescriptor> formTypeModel = new CCBoxModel<CategoryDescriptor>(formtypes);
        formTypeModel.setStrict(true);
        getCCBoxFormtype().setModel(formTypeModel);

        // The model's selected category must be a CategoryDescriptor or null, since any other
        // CategoryElement fails the cast below; the doctype box is then refilled for it.
        CategoryElement selectedCategory = getModel().getSelectedCategory();
        getCCBoxFormtype().setSelectedItem(selectedCategory);
        formTypeSelected((CategoryDescriptor) selectedCategory);
    }

    /**
     * Helfer Methode um die ComboBox für die Formtypes zu verwalten.
     *
     * @return ComboBox mit den Formtypes
     */
    private CCBox<CategoryElement> getCCBoxFormtype() {
        // Created lazily with a listener that forwards selected CategoryElement items to the
        // controller, so the controller must be set before any item of this box becomes selected.
        if (cbFormtype == null) {
            cbFormtype = new CCBox<CategoryElement>();
            cbFormtype.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // The deselection event fired for the previous item is ignored.
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        Object item = e.getItem();
                        if (item instanceof CategoryElement) {
                            getController().setFormtype((CategoryElement) item);
                        }
                    }
                }
            });
        }
        return cbFormtype;
    }

    /**
     * Helfer Methode um die ComboBox für die Doctypes zu verwalten.
     *
     * @return ComboBox mit den Doctypes
     */
    private CCBox<DocumentDescriptor> getCCBoxDoctype() {
        // Same pattern as the formtype box: a selected DocumentDescriptor is passed to the
        // controller's setDoctype, and deselection events are ignored.
        if (cbDoctype == null) {
            cbDoctype = new CCBox<DocumentDescriptor>();
            cbDoctype.addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    if (e.getStateChange() == ItemEvent.SELECTED) {
                        Object item = e.getItem();
                        if (item instanceof DocumentDescriptor) {
                            getController().setDoctype((DocumentDescriptor) item);
                        }
                    }
                }
            });
        }
        return cbDoctype;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // The event's new value is cast to CategoryDescriptor, so a selected category of another
        // type throws here; a null value empties the doctype box.
        if ("selectedCategory".equals(evt.getPropertyName())) {
            CategoryDescriptor cat = (CategoryDescriptor) evt.getNewValue();
            getCCBoxFormtype().setSelectedItem(cat);
            formTypeSelected(cat);
        } else if ("docType".equals(evt.getPropertyName())) {
            // Only the selection changes; the doctype choices stay those of the current formtype.
            getCCBoxDoctype().setSelectedItem(evt.getNewValue());
        } else
            if ("availableFormtypes".equals(evt.getPropertyName())) {
            // A changed formtype list rebuilds both boxes and reapplies the model's selections.
            update();
        }
    }

    /**
     * Helfer Methode welche die ComboBox mit den Doctypes verwaltet und darstellt.
     *
     * @param cat Der derzeit selektierte Formtype, entweder ein Formtype oder <b>null</b>
     */
    private void formTypeSelected(CategoryDescriptor cat) {
        // Only children that are DocumentDescriptor become choices; a formtype with three
        // children, two of them DocumentDescriptor, yields a box of two entries. The children list
        // must be non-null.
        if (cat != null) {
            List<DocumentDescriptor> doctypes = new ArrayList<DocumentDescriptor>();
            List<CategoryElement> children = cat.getChildren();
            for (CategoryElement element : children) {
                if (element instanceof DocumentDescriptor)
                    doctypes.add((DocumentDescriptor) element);
            }

            CCBoxModel<DocumentDescriptor> docTypeModel = new CCBoxModel<DocumentDescriptor>(doctypes);
            docTypeModel.setStrict(true);
            getCCBoxDoctype().setModel(docTypeModel);
            // The model's current doctype is reapplied after the choices change, so a refill does
            // not lose it.
            getCCBoxDoctype().setSelectedItem(getModel().getDocType());
        } else {
            // Without a formtype the box gets an empty model, yet the model's doctype is still
            // passed as the selection.
            CCBoxModel<DocumentDescriptor> docTypeModel =
                    new CCBoxModel<DocumentDescriptor>(Collections.<DocumentDescriptor>emptyList());
            docTypeModel.setStrict(true);
            getCCBoxDoctype().setModel(docTypeModel);
            getCCBoxDoctype().setSelectedItem(getModel().getDocType());
        }
    }

    /**
     * {@inheritDoc}
     */
    public void rebuild() {
        // Only repopulates the boxes; a panel already built by getComponent is kept.
        update();
    }

    /**
     * Needed before getComponent builds the labels.
     */
    @Override
    public void setMessageSource(MessageSource messageSource) {
        this.messageSource = messageSource;
    }
}
