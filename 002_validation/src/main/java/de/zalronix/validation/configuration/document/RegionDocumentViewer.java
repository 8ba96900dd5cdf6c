/*
 * Builds the page view of a document as a decorator around the page viewer of page 0, bound to the
 * scroll pane's viewport and handed the stored observer, with drawing off at first.
 */
package de.zalronix.validation.configuration.document;

import de.zalronix.contex.impl.document.PageViewDecorator;
import de.zalronix.contex.interfaces.document.IPageViewer;
import de.zalronix.essentials.gui.markinglabel.MarkingRectangle;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Observer;

import javax.swing.JComponent;
import javax.swing.JScrollPane;

/**
 * A {@link CDocumentViewer} that uses a {@link PageViewDecorator} in order to
 * draw {@link MarkingRectangle}s.
 * 
 * 
 */
public class RegionDocumentViewer extends CDocumentViewer {

	private Observer observer;

	private PageViewDecorator decorator;

	@Override
	protected JComponent createPageView(JScrollPane pane) {
		try {
			IPageViewer pageView = displayable.getPageView(0);
			pageView.setViewPort(pane.getViewport());
			// The observer is read only here, so setObserver must be called before getComponent
			// builds the view.
			decorator = new PageViewDecorator(pageView, observer);
			decorator.setEnabled(false);
			return decorator;
		} catch (IOException e) {
			// just print stackTrace since we cannot handle it really
			e.printStackTrace();
		}
		return null;
	}

	public void setObserver(Observer observer) {
		this.observer = observer;
	}

	/**
	 * Until a view has been built, setRectangles and setDrawEnabled do nothing and getRectangles
	 * returns an empty list.
	 */
	public void setRectangles(List<MarkingRectangle> rectangles) {
		if (decorator != null) {
			decorator.setRectangles(rectangles);
		}
	}

	public List<MarkingRectangle> getRectangles() {
		if (decorator != null) {
			return decorator.getRectangles();
		} else {
			return Collections.emptyList();
		}
	}

	public void setDrawEnabled(boolean enabled) {
		if (decorator != null) {
			decorator.setEnabled(enabled);
		}
	}

}
