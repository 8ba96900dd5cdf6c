/*
 * Edits a form layout held as a byte array by writing it to a temporary file, loading that file
 * into a lazily created forms designer frame, and saving the current editor back to the same file
 * to produce bytes again. setData must run before getData, since it creates the file and the
 * editor that getData reads. The frame's content pane is embedded in a panel, and setEditable
 * switches the frame, its components and its menus together.
 */
package de.zalronix.validation.editor;

import com.jeta.forms.gui.form.FormComponent;
import com.jeta.forms.gui.formmgr.FormManager;
import com.jeta.forms.store.memento.FormPackage;
import com.jeta.forms.store.memento.StateRequest;
import com.jeta.open.registry.JETARegistry;
import com.jeta.swingbuilder.app.UserPropertiesStore;
import com.jeta.swingbuilder.gui.editor.DesignFormComponent;
import com.jeta.swingbuilder.gui.editor.FormEditor;
import com.jeta.swingbuilder.gui.main.MainFrame;
import com.jeta.swingbuilder.gui.utils.FormDesignerUtils;
import com.jeta.swingbuilder.main.FormsInitializer;

import de.zalronix.essentials.gui.JComponentUtil;

import java.awt.GridLayout;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JPanel;

import org.apache.log4j.Logger;

/**
 * Default {@link ValidationResourceEditor}. It builds a small standalone
 * integration FormEditor.
 * 
 * 
 */
public class DefaultViewFormEditor implements ValidationResourceEditor {

    private static final Logger logger = Logger.getLogger(DefaultViewFormEditor.class);

    private MainFrame formsFrame;

    private File formsFile;

    /**
     * @return the formsFrame
     */
    public MainFrame getFormsFrame() {
        // Created once on first use: user properties are started and the forms library is
        // initialized with no arguments before the frame is built, which stays disabled until
        // setEditable turns it on.
        if (formsFrame == null) {
            UserPropertiesStore ups = new UserPropertiesStore();
            ups.startup();
            FormsInitializer initializer = new FormsInitializer();
            initializer.initialize(new String[0]);
            formsFrame = new MainFrame();
            formsFrame.setEnabled(false);
        }
        return formsFrame;
    }

    /**
     * @param formsFrame the formsFrame to set
     */
    public void setFormsFrame(JFrame formsFrame) {
        // Any frame passed in must be a MainFrame, or the cast throws ClassCastException.
        this.formsFrame = (MainFrame) formsFrame;
    }

    @Override
    public void setData(byte[] data) {
        try {
            // Each call makes a new temporary file, removed when the JVM exits, and later saves go
            // to it.
            formsFile = File.createTempFile("jforms", ".xml");
            formsFile.deleteOnExit();
            MainFrame mainFrame = getFormsFrame();
            // Null and zero-length data both take the empty-form branch.
            if ((data != null) && (data.length > 0)) {
                // convert byte array to forms editor part
                try (FileOutputStream fos = new FileOutputStream(formsFile)) {
                    fos.write(data);
                }

                FormManager fmgr = (FormManager) JETARegistry.lookup(FormManager.COMPONENT_ID);
                FormEditor currentEditor = mainFrame.getCurrentEditor();
                // Forms of the editor shown so far are deactivated before the file is opened as a
                // linked form, activated and shown.
                if (currentEditor != null) {
                    fmgr.deactivateForms(currentEditor);
                }
                FormComponent fc = fmgr.openLinkedForm(formsFile);
                fmgr.activateForm(fc.getId());

                fmgr.showForm(fc.getId());
            } else {
                final FormEditor editor = new FormEditor(mainFrame, 20,
                        20);
                FormManager fmgr = (FormManager) JETARegistry.lookup(FormManager.COMPONENT_ID);
                // Pointing the new form at the temporary file lets getData save it there.
                editor.getFormComponent().setAbsolutePath(formsFile.getAbsolutePath());
                fmgr.registerForm(editor.getForm());
                mainFrame.addForm(editor);
                // turn off control buttons
                editor.getForm().setControlButtonsVisible(false);
            }
        } catch (Exception ex) {
            // The caller is told: the previous form may remain visible.
            logger.fatal("Failed to set data!", ex);
            throw new IllegalArgumentException("Failed to set data!", ex);
        }
    }

    @Override
    public byte[] getData() {
        try {
            // Throws if setData was never called, since there is no editor or file.
            DesignFormComponent fc = getFormsFrame().getCurrentEditor().getFormComponent();
            // A shallow copy of the current editor's state is saved into the file, which is then
            // read back; the buffer size comes from the file length after saving.
            FormPackage fpackage = new FormPackage(fc.getExternalState(StateRequest.SHALLOW_COPY));
            FormDesignerUtils.saveForm(fpackage, formsFile);
            FileInputStream fileReader = new FileInputStream(formsFile);
            byte[] buffer = new byte[(int) formsFile.length()];
            fileReader.read(buffer);
            fileReader.close();
            return buffer;
        } catch (Exception e) {
            logger.fatal("Failed to read data!", e);
            // A failure is not empty data: the caller is told instead of getting an empty array.
            throw new IllegalStateException("Failed to read data!", e);
        }
    }

    @Override
    public JComponent getEditorComponent() {
        JPanel panel = new JPanel(new GridLayout());
        // Swing lets a component have one parent, so each call moves the same content pane into
        // the new panel.
        panel.add(getFormsFrame().getContentPane());
        return panel;
    }

    @Override
    public void setEditable(boolean editable) {
        getFormsFrame().enableComponent("save.form.integrated", editable);
        getFormsFrame().setEnabled(editable);
        // The field is used directly, relying on the getFormsFrame calls above to have created the
        // frame.
        JComponentUtil.disableEnableAllComponents(formsFrame.getContentPane(),
                new Class[] {}, editable);
        JMenuBar bar = getMenuBar();
        if (bar != null) {
            // Each top-level menu is toggled; a frame without a menu bar is skipped.
            for (int i = 0; i < bar.getMenuCount(); i++) {
                bar.getMenu(i).setEnabled(editable);
            }
        }
    }

    @Override
    public JMenuBar getMenuBar() {
        return getFormsFrame().getJMenuBar();
    }

    @Override
    public void setLocale(Locale locale) {
        // NOOP
    }

}
