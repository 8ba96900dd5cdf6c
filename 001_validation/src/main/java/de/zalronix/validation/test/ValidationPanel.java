/*
 * Runs a standalone Swing harness that takes a chosen file through form type selection, optional
 * OCR, tag extraction and a Spring-wired validation view. main picks a non-default descriptor in a
 * dialog, stamps the document with its form type and fills it with extracted tags whose
 * confidences are random. It then builds the application context and takes this class as the bean
 * named "ValidationPanel", whose autowired controller and view drive the UI. The controller gets
 * the document container before the view component is requested, and on window close it validates
 * and applies before the tags are printed.
 */
package de.zalronix.validation.test;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.dao.identification.DocumentDescriptorDAO;
import de.zalronix.contex.dba.TransactionException;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.CDocumentFactory;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.EngineInterface;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.contex.service.ContexServiceLocator;
import de.zalronix.contex.service.abbyy.AbbyyServiceClient;
import de.zalronix.tools.view.ContexFileChooser;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.util.ValidationAnnotationPostProcessor;
import de.zalronix.validation.view.DocumentValidationView;
import de.zalronix.validation.view.ValidationView;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;
import org.springframework.stereotype.Component;

@Component("ValidationPanel")
public class ValidationPanel {

    /**
     * Injected when the context refreshes; a ValidationPanel created with new instead of taken
     * from the context would hold null here and in view.
     */
    @Autowired
    private ValidationController controller;
    @Autowired
    private ValidationView view;

    public JComponent getComponent() throws FileNotFoundException, IOException {
        return view.getComponent();
    }

    public ValidationController getController() {
        return controller;
    }

    /**
     * Choosing no file ends main without touching the database or Spring.
     */
    public static void main(String[] args) throws TransactionException, Exception {

        CXLogger.initialize();

        File file = ContexFileChooser.choose();
        if (file != null) {
            DocumentDescriptorDAO dao = new DocumentDescriptorDAO();
            try {
                // choose formtype
                {
                    // The returned list must support removal, since default entries are dropped
                    // from it in place.
                    List<DocumentDescriptor> allByMasterAndSubcat = dao.getAllByMasterAndSubcat(1, 1);
                    // An explicit iterator is used because removing inside a for-each loop would
                    // throw ConcurrentModificationException.
                    Iterator<DocumentDescriptor> it = allByMasterAndSubcat.iterator();
                    while(it.hasNext()) {
                        DocumentDescriptor documentDescriptor = it.next();
                        if (documentDescriptor.isDefault()) {
                            it.remove();
                        }
                    }
                    CDocument doc = CDocumentFactory.createDocument(file.toURI());
                    JScrollPane scroll = new JScrollPane(doc.getDisplayable().getPageView(0).getComponent());
                    scroll.setPreferredSize(new Dimension(1024,768));
                    // The first page is shown above a choice of the remaining descriptors, the
                    // first one preselected. If every descriptor was a default, toArray()[0]
                    // throws ArrayIndexOutOfBoundsException before the dialog opens. Cancelling
                    // returns null and skips everything below.
                    final DocumentDescriptor formtype = (DocumentDescriptor) JOptionPane.showInputDialog(null, scroll, "Choose formtype", JOptionPane.PLAIN_MESSAGE, null, allByMasterAndSubcat.toArray(), allByMasterAndSubcat.toArray()[0]);
                    if (formtype != null) {
                       
                        // perform OCR on document
                        try {
                            // Any exception from OCR is caught and ignored, so on failure doc
                            // stays the document loaded from the file and processing goes on with
                            // it.
                            AbbyyServiceClient abbyyService = new AbbyyServiceClient();
                            doc = abbyyService.performOCR(0, doc.getPayload());
                        } catch (Exception e) {
                        }
                       
                        // The form type is the chosen descriptor's parent path, and the document
                        // type is the descriptor's own identifier.
                        doc.setFormtype(formtype.getParent().getPath());
                        doc.setDocumentType(formtype.getIdentifier());
                        EngineInterface extagService = (EngineInterface)ContexServiceLocator.getInstance().getService(EngineInterface.class);
                        final ArrayList<TagMatch> tags = extagService.analyzeDocument("Master 1", "tarmed", doc, 0);
                        for (TagMatch tagMatch : tags) {
                            Collection<TagMatch> nongrouping = tagMatch.nongrouping();
                            for(TagMatch tm : nongrouping) {
                                // Math.random gives each non-grouping match a confidence in [0.0,
                                // 1.0), so the values differ between runs.
                                tm.setConfidence(Math.random());
                            }
                        }
                        doc.setTags(tags);

                        GenericApplicationContext ctx = new GenericApplicationContext();
                        // scan for new beans
                        XmlBeanDefinitionReader xmlReader = new XmlBeanDefinitionReader(ctx);
                        xmlReader.loadBeanDefinitions("classpath*:**/validation-ctx.xml");
                        // XML and scanned definitions must both be registered before refresh,
                        // which creates the beans and does the autowiring. getBean is valid only
                        // after that.
                        new ValidationAnnotationPostProcessor(ctx).scan("de.zalronix");
                        ctx.refresh();

                        final ValidationPanel validationPanel = (ValidationPanel) ctx.getBean("ValidationPanel");
                        Map<String, Configurable> beansOfType = ctx.getBeansOfType(Configurable.class);
                        // Each Configurable bean is configured once, after refresh and before the
                        // container is set, in the map's iteration order.
                        for (Configurable c : beansOfType.values()) {
                            c.configure();
                        }

                        // set validation context data
                        ValidationContext validationContext = (ValidationContext)ctx.getBean("validationContext");
                        validationContext.setMaster(1);

                        final CDocumentContainer<CDocument> documentContainer = new CDocumentContainer<CDocument>(new CDocument[]{doc});
                        // The container is set before the view component is requested on the next
                        // line.
                        validationPanel.getController().setDocumentContainer(documentContainer);
                        JComponent view = validationPanel.getComponent();

                        JButton button = new JButton("rebuild");
                        // Assigns new random confidences to the tag list captured from analysis,
                        // then rebuilds the controller's view.
                        button.addActionListener(new ActionListener() {

                            @Override
                            public void actionPerformed(ActionEvent e) {
                                for (TagMatch tagMatch : tags) {
                                    Collection<TagMatch> nongrouping = tagMatch.nongrouping();
                                    for (TagMatch tm : nongrouping) {
                                        tm.setConfidence(Math.random());
                                    }
                                }
                                validationPanel.getController().getView().rebuild();
                            }
                        });
                        JPanel panel = new JPanel(new BorderLayout());
                        panel.add(button, BorderLayout.SOUTH);
                        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
                        DocumentValidationView docView = ctx.getBean(DocumentValidationView.class);
                        JComponent docPanel = docView.getComponent();

                        splitPane.setLeftComponent(docPanel);
                        splitPane.setRightComponent(view);
                        // The document view gets about 500 pixels of the 1024-pixel frame, and the
                        // validation view gets the rest.
                        splitPane.setDividerLocation(500);

                        panel.add(splitPane, BorderLayout.CENTER);

                        JFrame frame = new JFrame("ValidationPanel");
                        frame.add(panel);
                        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
                        frame.setSize(1024, 768);
                        frame.setVisible(true);
                        // JFrame notifies window listeners before it applies EXIT_ON_CLOSE, so
                        // validateAndApply and the printout run before the JVM exits.
                        frame.addWindowListener(new WindowAdapter() {
                            @Override
                            public void windowClosing(WindowEvent event) {
                                validationPanel.getController().getValidationActionHandler().validateAndApply();
                                System.out.println("Container Tags:");
                                // Container page-0 tags are printed first, then document 0's own
                                // tags, so the two sets can be compared after validation.
                                for (TagMatch tagMatch : documentContainer.getPage0Tags()) {
                                    System.out.println(tagMatch);
                                }
                                System.out.println("Document Tags:");
                                for(TagMatch tagMatch : documentContainer.getDocument(0).getTags()) {
                                    System.out.println(tagMatch);
                                }
                                super.windowClosing(event);
                            }

                        });
                    }
                }
            } finally {
                // Runs when main returns, whether or not a form type was chosen. That is right
                // after the frame is shown, while the window stays open on Swing's event thread.
                dao.getEntityManager().close();
            }
        }

    }
}
