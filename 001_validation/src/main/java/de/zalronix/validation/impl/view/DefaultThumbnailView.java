/*
 * Shows every document's thumbnails as a one-row horizontal list inside a scroll pane and passes
 * user selections to the controller as page selections. The model must be set before update()
 * runs, because update() reads its container and the model's property events drive the view. A
 * "container" event rebuilds the list from the documents. A "selectedPage" event moves the list
 * selection. When a user selection settles, the list listener calls controller.selectPage with the
 * list index.
 */
package de.zalronix.validation.impl.view;

import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.document.IconImage;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.model.ThumbnailValidationModel;
import de.zalronix.validation.view.ThumbnailValidationView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;
import javax.swing.border.LineBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Basic implementation of {@link ThumbnailValidationView}. Uses a {@link JList} in a {@link JScrollPane} for thumbnail display. 
 */
public class DefaultThumbnailView implements ThumbnailValidationView, PropertyChangeListener {

	/** The thumbnail' list. */
	private JList list;
	
	/** The display. */
	private JScrollPane scroll;
	
	/** The model. */
	protected ThumbnailValidationModel model;

	/** The parent controller. */
	protected ValidationController controller;

	/** The model. */
	public ThumbnailValidationModel getModel() {
		return model;
	}

	/** Sets the model. */
	public void setModel(ThumbnailValidationModel model) {
		this.model = model;
		// Listens to every property; propertyChange reacts only to "selectedPage" and "container".
		model.addPropertyChangeListener(this);
	}

	/** The parent controller. */
	public ValidationController getController() {
		return controller;
	}

	/** Sets the parent controller*/
	public void setController(ValidationController controller) {
		this.controller = controller;
	}

	/** Lazily creates the scroll pane holding the thumbnail list. */
	public JComponent getComponent() {
		if (scroll == null) {
			scroll = new JScrollPane(getList());
			scroll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
			//fixed viewport height for the thumbnail strip
			scroll.getViewport().setPreferredSize(new Dimension(2000, 125));
			scroll.getViewport().setSize(new Dimension(2000, 125));
		}
		return scroll;
	}

	/** Fills the list with the thumbnails of all documents in the container. */
	public void update() {
		// A fresh list model is built on each call, so thumbnails from a previous container don't
		// remain in the list.
		DefaultListModel listModel = new DefaultListModel();
		CDocumentContainer<CDocument> container = model.getContainer();

		// Thumbnails are added in container order and then in each document's own order, so list
		// indexes run across documents: two thumbnails in the first document and one in the second
		// give indexes 0, 1 and 2.
		for (CDocument cDocument : container) {
			List<IconImage> thumbNails = cDocument.getDisplayable().getThumbNails();
			for (IconImage iconImage : thumbNails) {
				//repaint the list whenever an icon image changes
				iconImage.addPropertyChangeListener(new PropertyChangeListener() {
					public void propertyChange(PropertyChangeEvent evt) {
						getList().repaint();
					}
				});

				listModel.addElement(iconImage);
			}
		}
		getList().setModel(listModel);
	}

	/** The thumbnail list. */
	public JList getList() {
		if (list == null) {
			list = new JList();
			list.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			list.setCellRenderer(new ThumbnailCellRenderer());
			// HORIZONTAL_WRAP with one visible row lays the cells out left to right as a single
			// strip.
			list.setLayoutOrientation(JList.HORIZONTAL_WRAP);
			list.setVisibleRowCount(1);

			list.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent e) {
					// Adjusting events are skipped so only the final selection reaches the
					// controller, and index -1 (nothing selected) is ignored.
					if (!e.getValueIsAdjusting()) {
						int selectedIndex = getList().getSelectedIndex();
						if (selectedIndex >= 0) {
							controller.selectPage(selectedIndex);
						}
					}
				}
			});
		}
		return list;
	}

	/**
	 * Simple list cell renderer.
	 */
	private static class ThumbnailCellRenderer extends DefaultListCellRenderer {

		private static final long serialVersionUID = 1L;

		private static final Border border = BorderFactory.createCompoundBorder(
				new EmptyBorder(10, 10, 10, 10),
				BorderFactory.createCompoundBorder(
						new LineBorder(Color.GRAY, 1),
						new BevelBorder(BevelBorder.RAISED)
						)
		);

		private static final Border selectedBorder = BorderFactory.createCompoundBorder(
				new EmptyBorder(10, 10, 10, 10),
				BorderFactory.createCompoundBorder(
						new LineBorder(Color.GRAY, 1),
						new BevelBorder(BevelBorder.LOWERED)
						)
		);

		@Override
		public Component getListCellRendererComponent(
				JList list,
				Object value,
				int index,
				boolean isSelected,
				boolean cellHasFocus) {

			// The superclass call applies the font, the selection colors and the focus state
			// before the icon, text and border are overridden below.
			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			IconImage iconImage = (IconImage) value;
			setIcon(new ImageIcon(iconImage.getIcon()));
			// Clears the text so the value's string form isn't drawn beside the icon.
			setText("");

			setHorizontalAlignment(DefaultListCellRenderer.CENTER);

			// Unselected cells get a raised bevel and alternate light gray (even index) and white
			// (odd index). Selected cells keep the selection background from the superclass and
			// show a lowered bevel.
			if (!isSelected) {
				setBorder(border);
				setBackground(index%2==0?new Color(238,238,238):Color.WHITE);
			} else {
				setBorder(selectedBorder);
			}

			return this;
		}
	}

	/* (non-Javadoc)
	 * @see java.beans.PropertyChangeListener#propertyChange(java.beans.PropertyChangeEvent)
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		if("selectedPage".equals(evt.getPropertyName())) {
			// The new value is unboxed from Integer and used as the list index.
			getList().setSelectedIndex((Integer) evt.getNewValue());
		} else if ("container".equals(evt.getPropertyName())) {
			update();
		}
	}

	/**
	 * No work here; the list is rebuilt only through update().
	 */
	public void rebuild() {	}
}
