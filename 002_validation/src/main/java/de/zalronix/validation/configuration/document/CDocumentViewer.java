package de.zalronix.validation.configuration.document;

import de.zalronix.contex.impl.document.IconImage;
import de.zalronix.contex.impl.document.base.TextSelectionListener;
import de.zalronix.contex.interfaces.document.CDisplayable;
import de.zalronix.contex.interfaces.document.CDocument;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * A small wrapper to display a CDocument.
 * 
 * 
 */
public class CDocumentViewer {

	protected CDocument document;

	protected CDisplayable displayable;

	private JComponent component;

	private JPanel contentPane = new JPanel(new GridLayout());

	/**
	 * Constructor.
	 */
	public CDocumentViewer() {
		super();
	}

	/**
	 * Constructor.
	 * @param doc
	 */
	public CDocumentViewer(final CDocument doc) {
		super();
		setDocument(doc);
	}

	/**
	 * Sets the document that will be displayed. the view will be lazy-loaded
	 * when calling getComponent()
	 * @param doc
	 */
	public void setDocument(final CDocument doc) {
		this.document = doc;
		// doc must not be null; it is dereferenced here. The displayable is captured now, so later
		// changes to the document's displayable are not seen until setDocument is called again.
		this.displayable = doc.getDisplayable();
		component = null;
	}

	/**
	 * Display the document.
	 * @return
	 */
	public JComponent getComponent() {
		// The view is built once per document and cached in component; setDocument clears it so
		// the next call rebuilds. With no displayable the empty or previous contentPane is
		// returned.
		if ((displayable != null) && ((component == null) )) {
			// contentPane is the stable container handed out to callers, so old content is removed
			// before the rebuilt view is added.
			contentPane.removeAll();
			component = new JPanel(new BorderLayout());
			JPanel toolbar = createToolbar();
			component.add(toolbar, BorderLayout.NORTH);
			
			JScrollPane scroll = new JScrollPane(
					JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
					JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			
			// The scroll pane is passed in so subclasses can bind the page view to its viewport
			// before it is installed.
			JComponent pageView = createPageView(scroll);
			scroll.setViewportView(pageView);
			
			component.add(scroll, BorderLayout.CENTER);
			JList thumbNailList = createThumbNailList();
			component.add(thumbNailList, BorderLayout.WEST);
			
			contentPane.add(component);
		}
		return contentPane;
	}

	/**
	 * Create the {@link JComponent} that is used to render the document i.e.
	 * actually display the PDF. You could override this method in order to
	 * decorate the viewer, e.g. with a PageViewDecorator.
	 * 
	 * @param container
	 * @return
	 */
	protected JComponent createPageView(JScrollPane container) {
		return displayable.getComponent();
	}

	/**
	 * Create the toolbar component for the viewer
	 */
	protected JPanel createToolbar() {
		return displayable.getToolbar();
	}

	/**
	 * Create the thumbnail list and subscribe to changes of the
	 * thumbnails of the displayable.
	 */
	protected JList createThumbNailList() {
		final DefaultListModel model = new DefaultListModel();
		final JList listThumbNails = new JList(model);
		List<IconImage> ts = displayable.getThumbNails();
		for (final IconImage iconImage : ts) {
			//make sure that when the thumbnail is replaced (from normal to differential) that it gets repainted
			iconImage.addPropertyChangeListener(new PropertyChangeListener() {
				public void propertyChange(PropertyChangeEvent evt) {
					listThumbNails.repaint();
				}
			});
			model.addElement(iconImage);
		}
	
		listThumbNails.setCellRenderer(new ComplexCellRenderer(this));
		listThumbNails.addListSelectionListener(new ListSelectionListener() {

			public void valueChanged(ListSelectionEvent e) {
				// getSelectedIndex returns -1 when the selection is cleared, and that value is
				// forwarded to selectPage unchanged.
				int selectedPage = listThumbNails.getSelectedIndex();
				selectPage(selectedPage);
			}
		});
		return listThumbNails;
	}

	/**
	 * Page numbers are zero-based, matching list indices.
	 */
	public void selectPage(int page) {
		displayable.selectPage(page);
	}

	public int getSelectedPage() {
		return displayable.getSelectedPageNumber();
	}

	public void addTextSelectionListener(TextSelectionListener listener) {
		displayable.addTextSelectionListener(listener);
	}
}
