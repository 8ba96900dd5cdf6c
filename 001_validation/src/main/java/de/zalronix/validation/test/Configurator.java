package de.zalronix.validation.test;

import de.zalronix.contex.dba.TransactionException;
import de.zalronix.contex.impl.document.CDocumentFactory;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.vcat.IVCCategorizer;
import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.tools.view.ContexFileChooser;
import de.zalronix.validation.configuration.ConfigController;

import java.io.File;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * Launches a configuration window for one chosen document: a document view on the left and the
 * configuration view on the right.
 */
public class Configurator {

    public static void main(String[] args) throws TransactionException, Exception {
        IVCCategorizer categorizer = (IVCCategorizer)ContexServiceLocator.getInstance().getService(IVCCategorizer.class);
        // Runs before the file chooser, so this call happens even when the user cancels.
        categorizer.synchronize(1);
        
        File file = ContexFileChooser.choose();
        // A null file means the chooser was cancelled; then the method ends without a Spring
        // context or a window.
        if (file != null) {
            ApplicationContext ctx = new ClassPathXmlApplicationContext("configurator-ctx.xml");
            ConfigController controller = (ConfigController) ctx.getBean("configController");
            CDocument doc = CDocumentFactory.createDocument(file.toURI());
            // The rest runs on the event dispatch thread: the rectangles the controller defers with
            // invokeLater are then made after the document view exists, and the model's entities
            // are never used by two threads at once.
            SwingUtilities.invokeAndWait(new Runnable() { public void run() {
            // The document is set before the views are fetched and placed in the split pane.
            controller.setDocument(doc);
            JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
            // The page gets the width the configuration view leaves; by default it would start at
            // its minimum width, a thumbnail strip.
            split.setResizeWeight(1.0);
            split.setLeftComponent(controller.getDocumentView().getComponent());
            split.setRightComponent(controller.getConfigView());
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.add(split);
            frame.setSize(1280, 1024);
            frame.setVisible(true);
            } });
        }
    }
}
