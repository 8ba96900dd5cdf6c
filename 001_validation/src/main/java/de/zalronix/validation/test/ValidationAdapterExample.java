/*
 * Stands in for a document viewer host (the capture client): it shows a document container in its
 * own DocumentContainerViewer and hosts the validation module's tag-match view, the
 * ValidationAdapter from validation-ctx.xml, beside it in one window.
 */
package de.zalronix.validation.test;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.CDocumentFactory;
import de.zalronix.contex.impl.document.DocumentContainerViewer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.EngineInterface;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.contex.service.abbyy.AbbyyServiceClient;
import de.zalronix.tools.view.ContexFileChooser;
import de.zalronix.validation.ValidationAdapter;
import de.zalronix.validation.actions.ValidationCallback;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.util.ValidationAnnotationPostProcessor;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JFrame;
import javax.swing.JSplitPane;

import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

/**
 * Opens the image file given as argument (or chosen), reads it as a document of form type
 * "Rechnung", doc type "Formular", and shows it with the adapter. On closing, prints whether the
 * document was modified and the tag values. As the host's ValidationCallback, done (ctrl S) closes
 * the window once validateAndApply passes, cancel (ctrl Q) ends without applying, and perform
 * prints the action's code.
 */
public class ValidationAdapterExample {

    public static void main(String[] args) throws Exception {
        CXLogger.initialize();
        File file = args.length > 0 ? new File(args[0]) : ContexFileChooser.choose();
        if (file == null) {
            return;
        }

        // The host's document: OCR and tags as ValidationPanel makes them.
        CDocument doc = CDocumentFactory.createDocument(file.toURI());
        // The document that performOCR returns replaces the one read from the file. The form type,
        // doc type and tags are set on that new document.
        doc = new AbbyyServiceClient().performOCR(0, doc.getPayload());
        doc.setFormtype("Rechnung");
        doc.setDocumentType("Formular");
        EngineInterface extagService = (EngineInterface) ContexServiceLocator.getInstance().getService(EngineInterface.class);
        // The tags are set before the container is built, so the container holds the tagged
        // document.
        doc.setTags(extagService.analyzeDocument("Master 1", "tarmed", doc, 0));
        CDocumentContainer<CDocument> container = new CDocumentContainer<CDocument>(new CDocument[] { doc });

        // The adapter from validation-ctx.xml, in a context built as ValidationPanel builds it.
        GenericApplicationContext ctx = new GenericApplicationContext();
        // The same steps as in ResourceEditorExample: load every validation-ctx.xml, register the
        // annotated beans, then refresh.
        new XmlBeanDefinitionReader(ctx).loadBeanDefinitions("classpath*:**/validation-ctx.xml");
        new ValidationAnnotationPostProcessor(ctx).scan("de.zalronix");
        ctx.refresh();
        // Each Configurable is configured after refresh and before the adapter is taken from the
        // context.
        for (Configurable c : ctx.getBeansOfType(Configurable.class).values()) {
            c.configure();
        }
        ((ValidationContext) ctx.getBean("validationContext")).setMaster(1);
        final ValidationAdapter adapter = ctx.getBean(ValidationAdapter.class);

        // The host's part: its viewer on the container, joined to the adapter.
        DocumentContainerViewer viewer = new DocumentContainerViewer(container);
        // The viewer is joined before the container is set. ValidationAdapterTest uses the same
        // order.
        adapter.setDocumentViewer(viewer);
        adapter.setDocumentContainer(container);

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, viewer, adapter.getComponent());
        // Gives the viewer half of the 1300-pixel-wide window.
        splitPane.setDividerLocation(650);
        final JFrame frame = new JFrame("ValidationAdapterExample");
        frame.add(splitPane);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setSize(1300, 900);
        frame.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                // The focus is set once the window is opened, because the fields can only take the
                // focus while they are showing.
                adapter.setDefaultFocus();
            }

            @Override
            public void windowClosing(WindowEvent e) {
                System.out.println("Document modified: " + adapter.isDocumentModified());
                // Only the non-grouping tags are printed.
                for (TagMatch tm : adapter.getTagMatch().nongrouping()) {
                    System.out.println(tm.getIdentifier() + " = " + tm.getTagValue());
                }
            }
        });
        adapter.setValidationCallback(new ValidationCallback() {
            @Override
            public void done() {
                if (adapter.getValidationActionHandler().validateAndApply()) {
                    // Dispatching WINDOW_CLOSING takes the same path as the close button: the
                    // closing listener prints, then EXIT_ON_CLOSE ends the VM. If validation
                    // fails, the window stays open.
                    frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING));
                }
            }

            @Override
            public void cancel() {
                // Exits without the closing listener, so nothing is applied or printed.
                System.exit(0);
            }

            @Override
            public void perform(String actionString) {
                System.out.println(actionString);
            }
        });
        frame.setVisible(true);
    }
}
