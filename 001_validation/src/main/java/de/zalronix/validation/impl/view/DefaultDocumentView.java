/*
 * Shows the model's document container in a Swing panel through a container viewer and keeps the
 * viewer's highlights in step with the model. setValidationModel subscribes the view to the model.
 * propertyChange turns changes of container, matches, selected page and current match into a
 * rebuilt viewer, redrawn highlights or a page switch. A viewer supplied from outside replaces the
 * built one, and while it is flagged external the model's events are not applied to it.
 */
package de.zalronix.validation.impl.view;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.DocumentContainerViewer;
import de.zalronix.contex.impl.document.base.HighlightTagMatch;
import de.zalronix.contex.impl.document.base.TextSelectionListener;
import de.zalronix.contex.impl.document.image.highlighting.HighlightStrategy;
import de.zalronix.contex.impl.document.image.highlighting.HighlightStrategyProvider;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.IDocumentViewer;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.model.ValidationComponentModel;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.view.DocumentValidationView;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * En.: Default implementation of the {@link de.zalronix.validation.view.DocumentValidationView} interface.
 * This class is using a {@link DocumentContainerViewer} to display a {@link de.zalronix.contex.interfaces.document.CDocument}.
 * <p/>
 * De.: Standard Implementierung des Interface {@link de.zalronix.validation.view.DocumentValidationView}.
 * Diese Klasse benutzt einen {@link DocumentContainerViewer} um ein {@link de.zalronix.contex.interfaces.document.CDocument}
 * darzustellen.
 */
public class DefaultDocumentView implements DocumentValidationView, PropertyChangeListener {

    /**
     * Das Model für dieses Dokument.
     */
    private ValidationModel model;

    /**
     * Der Controller für dieses Dokument.
     */
    private ValidationController controller;

    /**
     * Das Panel welches den DocumentContainerViewer enthält.
     */
    private JComponent contentPane;

    /**
     * Der DocumentContainerViewer welcher das Dokument darstellt.
     */
    private DocumentContainerViewer viewer;

    /**
     * Ein von außen gesetzter Viewer.
     */
    private DocumentContainerViewer viewerFromExtern;

    private HighlightStrategyProvider highlightProvider;

    /**
     * Sammelt die derzeit hervorgehobenen Markierungen, damit wieder eine Selektion hinzugefügt werden kann.
     */
    private Map<String, HighlightTagMatch> highlightings;

    /**
     * Wahr wenn der viewer von Extern beigesteuert wurde.
     */
    private boolean externalView = false;

    public DefaultDocumentView() {
        highlightings = new HashMap<String, HighlightTagMatch>();
    }

    /**
     * {@inheritDoc}
     */
    public JComponent getComponent() {
        // The panel is created once and reused, so callers can keep the returned component while
        // the viewer inside it is swapped.
        if (contentPane == null) {
            contentPane = new JPanel(new GridLayout());
        }

        // A viewer is built only when none exists and the model has a container; with a null
        // container the panel keeps what it showed before and viewer stays null, so model events
        // are ignored.
        if (viewer == null) {
            CDocumentContainer<CDocument> container = model.getContainer();

            if (container != null) {
                // A viewer given through setDocumentView takes precedence; marking it external
                // makes propertyChange skip every event, including the initial matches event fired
                // below.
                if (viewerFromExtern != null) {
                    viewer = viewerFromExtern;
                    externalView = true;
                } else {
                    viewer = new DocumentContainerViewer(container);
                    // Only a viewer built here gets this listener; a non-null selected word sends
                    // its value, page and bounding box to the controller, which must therefore be
                    // set by then.
                    viewer.addTextSelectionListener(new TextSelectionListener() {
                        public void textSelected(TagMatch word) {
                            if (word != null) {
                                controller.setCurrentTagMatchValue(word.getTagValue(), word.getPage(),
                                        word.getX1(), word.getX2(), word.getY1(), word.getY2());
                            }
                        }
                    });
                }

                contentPane.removeAll();
                contentPane.add(viewer);
                // A new viewer shows the matches the model already holds.
                propertyChange(new PropertyChangeEvent(model, "matches", null, model.getMatches()));
            }
        } else {
            // On a call where a viewer already exists, the external flag is cleared, so from then
            // on propertyChange applies model events to that viewer as well.
            externalView = false;
        }

        return contentPane;
    }

    /**
     * {@inheritDoc}
     */
    public void update() {
        // Current View entfernen und neue anlegen
        viewer = null;
        // Dropping the viewer makes getComponent build a new one and repaint the current matches;
        // if an external viewer was set, that same instance is put back instead.
        getComponent();
    }

    /**
     * {@inheritDoc}
     */
    public ValidationComponentModel getModel() {
        return model;
    }

    /**
     * {@inheritDoc}
     */
    public ValidationController getController() {
        return null;
    }

    /**
     * {@inheritDoc}
     */
    public void rebuild() {
        update();
    }

    /**
     * {@inheritDoc}
     */
    public void setValidationModel(ValidationModel model) {
        // Moves the listener from the old model to the new one; passing the same model again is a
        // no-op, so the view is never registered twice on one model.
        if (model != this.model) {
            if (this.model != null) {
                this.model.removePropertyChangeListener(this);
            }

            if (model != null) {
                model.addPropertyChangeListener(this);
            }

            this.model = model;
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setValidationController(ValidationController controller) {
        this.controller = controller;
    }

    /**
     * {@inheritDoc}
     */
    public void propertyChange(PropertyChangeEvent propertyChangeEvent) {
        // Nothing can be drawn without a viewer, and an external viewer is left to whoever
        // supplied it.
        if (externalView || viewer == null) {
            return;
        }

        String propertyName = propertyChangeEvent.getPropertyName();

        if (propertyName.equals("container")) {
            update();
        } else if (propertyName.equals("matches")) {
            // Each match becomes a highlight with the default color and strategy, and the map is
            // rebuilt from scratch so no stale selection survives.
            if (viewer != null && model.getMatches() != null) {
                Collection<HighlightTagMatch> convertedTagMatches =
                        HighlightTagMatch.convertTagMatches(model.getMatches(),
                                HighlightStrategy.DEFAULT_HIGHLIGHT.getColor(),
                                getHighlightProvider().getStrategy(HighlightStrategy.DEFAULT_HIGHLIGHT)
                        );

                highlightings.clear();
                for (HighlightTagMatch convertedTagMatch : convertedTagMatches) {
                    // Keys are the matches' representations, so two matches with the same
                    // representation keep only the later one in the map, while the viewer still
                    // gets the full converted collection.
                    highlightings.put(convertedTagMatch.getTagMatch().getRepresentation(), convertedTagMatch);
                }

                viewer.highlightTagMatches(convertedTagMatches, model.getDocument());
            }
        } else if (propertyName.equals("selectedPage")) {
            if (viewer != null && model.getMatches() != null) {
                viewer.selectPage(model.getSelectedPage());
            }
        } else if (propertyName.equals("currentTagMatch")) {
            if (model.getMatches() != null && viewer != null && model.getCurrentTagMatch() != null) {
                HighlightTagMatch highlightTag = getHighlightProvider().newHiglightTagMatch()
                        .color(HighlightStrategy.DEFAULT_SELECT.getColor())
                        .tagmatch(model.getCurrentTagMatch())
                        .higlightStrategy(HighlightStrategy.DEFAULT_SELECT)
                        .build();
                // The default highlights are restored first, so only the current match carries the
                // selection highlight; then all highlights are repainted.
                propertyChange(new PropertyChangeEvent(model, "matches", null, model.getMatches()));
                // Replaces the current match's default entry with the selection highlight, or adds
                // it if absent; for matches A and B with B current, A is drawn in default style
                // and B as selected.
                highlightings.put(model.getCurrentTagMatch().getRepresentation(), highlightTag);
                viewer.highlightTagMatches(highlightings.values(), model.getDocument());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void setDocumentView(IDocumentViewer viewer) {
        // Any other viewer type is ignored; the stored viewer is used only when getComponent next
        // builds a viewer, for example after update.
        if (viewer instanceof DocumentContainerViewer)
            this.viewerFromExtern = (DocumentContainerViewer) viewer;
    }

    /**
     * {@inheritDoc}
     */
    public IDocumentViewer getDocumentView() {
        return null;
    }

    public HighlightStrategyProvider getHighlightProvider() {
        // Built on first use from the classpath default and an optional custom location taken from
        // a system property, which is null when unset.
        if (highlightProvider == null) {
            String defaultPattern = "classpath:validation_tagmatch_highlight.xml";
            String customPattern = System.getProperty("de.zalronix.validation.tagmatch.highlight.strategy");
            highlightProvider = new HighlightStrategyProvider(defaultPattern, customPattern);
        }

        return highlightProvider;
    }

    public void setHighlightProvider(HighlightStrategyProvider highlightProvider) {
        this.highlightProvider = highlightProvider;
    }
}
