package de.zalronix.validation.impl.view;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.ocr.document.CharParam;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.model.ImagePatchValidationModel;
import de.zalronix.validation.view.ImagePatchValidationView;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.border.TitledBorder;

import org.apache.log4j.Logger;

/**
 * En.: Default implementation of the {@link de.zalronix.validation.view.ImagePatchValidationView} interface. This class
 * provides the basic functionality to visualize a section of the image of a {@link de.zalronix.contex.interfaces.document.CDocument}
 * that is associated to a given {@link de.zalronix.contex.interfaces.extag.TagMatch} instance.
 * <p/>
 * De.: Standard Implementierung des Interface {@link ImagePatchValidationView}.
 * Diese Klasse stellt die Basisfunktionalitäten bereit um einen Ausschnitt eines Bildes mittels eines mit einem
 * {@link de.zalronix.contex.interfaces.extag.TagMatch} assoziiertem Rechteck, darzustellen.
 */
public class DefaultImagePatchView implements ImagePatchValidationView, PropertyChangeListener {
    /**
     * Logger
     */
    private static final Logger logger = Logger.getLogger(DefaultImagePatchView.class);

    /**
     * Margins inside the titled border: 10 px left and right, 25 px above and 17 px below the
     * image.
     */
    protected final static int xOffset = 10;

    protected final static int yOffsetTop = 25;

    protected final static int yOffsetBottom = 17;

    /**
     * Das Modell. (En.: The model)
     */
    protected ImagePatchValidationModel model;

    /**
     * Der Controller. (En.: The controller)
     */
    protected ValidationController controller;

    /**
     * En.: The component for rendering the image patch.
     * De.: Die Komponente in der das Bild-Fragment dargestellt wird.
     */
    private JComponent imagePatchComponent;

    /**
     * Das Bildfragment. (En.: The image patch)
     */
    private BufferedImage subimage;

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
    public ImagePatchValidationModel getModel() {
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public void setModel(ImagePatchValidationModel model) {
        this.model = model;
        model.addPropertyChangeListener("currentTagMatch", this);
        model.addPropertyChangeListener("container", this);
        model.addPropertyChangeListener("document", this);
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getComponent() {
        if (imagePatchComponent == null) {
            imagePatchComponent = new JComponent() {
                private static final long serialVersionUID = 1L;

                protected void paintComponent(Graphics g) {
                    g.setColor(Color.WHITE);
                    g.fillRect(0, 0, this.getWidth(), this.getHeight());

                    super.paintComponent(g);

                    if (subimage != null) {
                        Dimension size = this.getSize();

                        // Available size
                        size.width -= 2 * DefaultImagePatchView.xOffset;
                        // With a 300x100 component the patch area is 280x58.
                        size.height -= (DefaultImagePatchView.yOffsetTop + DefaultImagePatchView.yOffsetBottom);

                        Dimension patchSize = new Dimension(size.width, size.height);

                        Dimension dim = fitAndKeepRatio(patchSize,
                                new Dimension(subimage.getWidth(), subimage.getHeight()));

                        // Centres the scaled patch inside the available area before adding the
                        // margins.
                        int x = (size.width - dim.width) / 2;
                        int y = (size.height - dim.height) / 2;
                        g.drawImage(subimage, x + xOffset, y + yOffsetTop, dim.width, dim.height, null);
                    }
                }
            };
            imagePatchComponent.setBorder(new TitledBorder("ImagePatch"));
        }

        return imagePatchComponent;
    }

    /**
     * Scales d2 uniformly to fit inside d1: fitting 200x50 into 280x58 gives factor min(1.4, 1.16)
     * = 1.16, so 232x58.
     */
    private Dimension fitAndKeepRatio(Dimension d1, Dimension d2) {
        double w1 = d1.width;
        double h1 = d1.height;
        double w2 = d2.width;
        double h2 = d2.height;
        double zw = w1 / w2;
        double zh = h1 / h2;
        double z = Math.min(zw, zh);
        return new Dimension((int) (w2 * z), (int) (h2 * z));
    }

    /**
     * {@inheritDoc}
     */
    public void update() {
        // Cleared first so a failed or missing patch shows an empty panel instead of the previous
        // one.
        this.subimage = null;

        TagMatch currentTagMatch = model.getCurrentTagMatch();

        if (currentTagMatch != null) {
            Rectangle imagePatch = createPatchRectangle(currentTagMatch);

            // A zero or negative width or height gives no patch.
            if (imagePatch.isEmpty() == false) {
                // Tag pages are 1-based while container pages are 0-based.
                int selectedPage = currentTagMatch.getPage() - 1;
                CDocumentContainer<CDocument> container = model.getContainer();

                // Needs a container in the model once a current tag exists.
                if (selectedPage >= 0 && selectedPage < container.getPageCount()) {
                    int pageno = container.getPage(selectedPage).getPageno();
                    CDocument documentForPage = container.getDocumentForPage(selectedPage);

                    if (documentForPage != null) {
                        try {
                            BufferedImage img = documentForPage.getImage(pageno).getSubimage(imagePatch.x,
                                    imagePatch.y, imagePatch.width, imagePatch.height);
                            // Adds 4 rows below the patch for the confidence bars, filled white to
                            // start.
                            subimage = new BufferedImage(img.getWidth(), img.getHeight() + 4,
                                    BufferedImage.TYPE_INT_RGB);
                            Graphics g = subimage.getGraphics();
                            g.drawImage(img, 0, 0, null);
                            g.setColor(Color.WHITE);
                            g.fillRect(0, img.getHeight(), img.getWidth(), 4);

                            if (img != null) {
                                try {
                                    // The character stream is looked up with the document's own
                                    // page number, not the container index.
                                    List<CharParam> charStream = documentForPage.getCharacterStream().get(pageno);

                                    // Only paints when the stream reaches the tag's end position;
                                    // start and end are inclusive.
                                    if (charStream.size() > currentTagMatch.getEndInStream()) {
                                        List<CharParam> charParams = charStream.subList(
                                                currentTagMatch.getStartInStream(),
                                                currentTagMatch.getEndInStream() + 1);

                                        paintCharConfidence(currentTagMatch, charParams, subimage);
                                    }
                                } catch (Exception e) {
                                    // Bar failures are only logged; the patch itself still shows.
                                    logger.warn("Cannot create confidence bars!", e);
                                }
                            }
                        } catch (Exception e) {
                            // Any error, including a rectangle outside the page image, drops the
                            // patch.
                            subimage = null;

                            logger.warn("Cannot create image patch for rectangle " +
                                    imagePatch + "! " + e.getMessage());
                        }
                    }
                }
            }
        }

        getComponent().repaint();
    }

    /**
     * Helper.
     * En.: Creates a {@link Rectangle} instance that bounds the {@link de.zalronix.contex.interfaces.extag.TagMatch} instance
     * that should be displayed.
     * De.: Erstellt ein {@link Rectangle} für das Bestimmen des Ausschnitts für das Bild.
     *
     * @param tm The {@link de.zalronix.contex.interfaces.extag.TagMatch} instance defining the bounds of the visible area of
     * the image.
     * @return A rectangle, or <b>null</b> if no tag match is given
     */
    private Rectangle createPatchRectangle(TagMatch tm) {
        if (tm == null) {
            return null;
        } else {
            // Width and height come from the tag corners and are not clamped to the image.
            return new Rectangle(tm.getX1(), tm.getY1(),
                    tm.getX2() - tm.getX1(), tm.getY2() - tm.getY1());
        }
    }

    /**
     * Helfer.
     * En.: Paints confidences of character parameters into passed image.
     * De.: Zeichnet das Confidence-Level von {@link CharParam} in ein Bild.
     *
     * @param match {@link de.zalronix.contex.interfaces.extag.TagMatch} for the paint process.
     * @param charParams {@link List} of {@link CharParam} instances to paint.
     * @param img {@link BufferedImage} buffer for the paint process.
     */
    private void paintCharConfidence(TagMatch match, List<CharParam> charParams, BufferedImage img) {
        // Bars are placed relative to the first character's left edge, so the patch is assumed to
        // start at it.
        int minX = charParams.get(0).getLeft();
        Graphics g = img.getGraphics();

        for (CharParam param : charParams) {
            g.setColor(this.getColor(param.getConfidence()));
            // Each bar is 3 px tall in the bottom rows of the extra 4-row strip.
            g.fillRect(param.getLeft() - minX, img.getHeight() - 3,
                    param.getRight() - param.getLeft(), 3);
        }
    }

    /**
     * Helfer.
     * En.: Color computation of confidence.
     * De.: Farbberechnung aus der Wahrscheinlichkeit.
     *
     * @param c the confidence
     * @return the color for the confidence bar
     */
    private Color getColor(double c) {
        Color col;

        // At least 0.9 is white (invisible on the background), 0.7 yellow, 0.5 orange, below that
        // red.
        if (c >= 0.9)
            col = Color.WHITE;
        else
            if (c >= 0.7)
                col = Color.YELLOW;
            else
                if (c >= 0.5)
                    col = Color.ORANGE;
                else {
                    col = Color.RED;
                }

        return col;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent evt) {
        // Every subscribed property triggers a full reload of the patch.
        update();
    }

    /**
     * {@inheritDoc}
     */
    public void rebuild() {
    }
}
