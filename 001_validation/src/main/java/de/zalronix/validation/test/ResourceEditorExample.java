/*
 * Stands in for a configuration host (the configuration tool): it opens the editor that a
 * validation resource names in its @ValidationResource annotation on the resource's bytes, and
 * takes the edited bytes back when the window closes.
 */
package de.zalronix.validation.test;

import de.zalronix.contex.CXLogger;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.editor.ValidationResourceEditor;
import de.zalronix.validation.support.DefaultValidationContext;
import de.zalronix.validation.util.ValidationAnnotationPostProcessor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.core.io.Resource;
import org.springframework.util.StreamUtils;

/**
 * Arguments: the resource name (default "General") and optionally a file; on closing, the data
 * the editor returns is written to that file, or printed. With -Deditable=false the editor is
 * opened read-only.
 */
public class ResourceEditorExample {

    public static void main(final String[] args) throws Exception {
        CXLogger.initialize();
        String name = args.length > 0 ? args[0] : "General";

        GenericApplicationContext ctx = new GenericApplicationContext();
        // The classpath*: pattern loads every validation-ctx.xml on the classpath, not only the
        // first one found.
        new XmlBeanDefinitionReader(ctx).loadBeanDefinitions("classpath*:**/validation-ctx.xml");
        // The scan registers the annotated beans, so it must run before refresh creates the beans.
        new ValidationAnnotationPostProcessor(ctx).scan("de.zalronix");
        ctx.refresh();
        DefaultValidationContext validationContext = (DefaultValidationContext) ctx.getBean("validationContext");

        ValidationResource validationResource = validationContext.getValidationResource(name);
        // For an unknown name the known names are printed and no window is opened.
        if (validationResource == null) {
            System.out.println("Resources: " + validationContext.getAnnotatedResourceNames());
            return;
        }
        final ValidationResourceEditor editor = (ValidationResourceEditor) validationResource.editorClass().newInstance();
        Resource resource = validationContext.getResource(name);
        // A resource that does not exist yet opens the editor on an empty array, never on null.
        editor.setData(resource.exists() ? StreamUtils.copyToByteArray(resource.getInputStream()) : new byte[0]);
        // Only "true", in any case, keeps the editor editable. Any other value makes it read-only.
        editor.setEditable(Boolean.parseBoolean(System.getProperty("editable", "true")));

        JFrame frame = new JFrame(name + " (" + validationResource.resource() + ")");
        frame.setJMenuBar(editor.getMenuBar());
        frame.add(new JScrollPane(editor.getEditorComponent()));
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                // JFrame runs the window listeners before its EXIT_ON_CLOSE handling, so the data
                // is written before the VM ends.
                byte[] data = editor.getData();
                try {
                    if (args.length > 1) {
                        FileOutputStream out = new FileOutputStream(args[1]);
                        out.write(data);
                        out.close();
                    } else {
                        System.out.write(data);
                        System.out.flush();
                    }
                } catch (IOException ex) {
                    ex.printStackTrace();
                }
            }
        });
        frame.setSize(1000, 700);
        frame.setVisible(true);
    }
}
