/*
 * Binds a rectangle-drawing document viewer, a configuration view and the validation model so a
 * user can define a document type by drawing regions on a page. Each drawn, moved, resized or
 * removed rectangle arrives through update. Creation is routed by selectionType to an identifier
 * hint, a column definition or a data tag. Each element stores its region as fractions of the page
 * size in the model's current doc type, and the rectangle keeps that element as its user object.
 * Selecting a doc type rebuilds all rectangles from those stored fractions, and configChanged
 * tracks unsaved edits across all of these paths.
 */
package de.zalronix.validation.configuration;

import de.zalronix.contex.dbo.extag.table.Extag_columndefinition;
import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.ContexDocument;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.IdentificationHint;
import de.zalronix.contex.dbo.identification.Identification_tag;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.impl.document.CDocumentContainer;
import de.zalronix.contex.impl.identification.HintEditor;
import de.zalronix.contex.impl.identification.HintEditorContext;
import de.zalronix.contex.impl.identification.HintManager;
import de.zalronix.contex.impl.identification.service.IdentificationServiceBean;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.document.CPage;
import de.zalronix.contex.interfaces.identification.NamedRegion;
import de.zalronix.essentials.gui.markinglabel.MarkingRectangle;
import de.zalronix.essentials.gui.markinglabel.RectangleMarker;
import de.zalronix.validation.configuration.document.RegionDocumentViewer;
import de.zalronix.validation.model.ValidationModel;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.support.ValidationContextAware;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;
import java.util.Set;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class ConfigController implements Observer, ValidationContextAware, PropertyChangeListener
{

	/**
	 * Values accepted by createElement's switch; any other value, including the initial -1, makes
	 * creation fail so the drawn rectangle is discarded.
	 */
	public static final int SELECTION_IDENTIFIER = 0;
	public static final int SELECTION_COLUMN = 1;
	public static final int SELECTION_DATA = 2;
	/**
	 * Dirty flag set by every edit path; setDocument and the "document" and "selectedCategory"
	 * model events clear it, and a "docType" event recomputes it.
	 */
	private boolean configChanged;

	/**
	 * Alpha 64 of 255 keeps the page visible under the marks, and the color shows the element
	 * kind: green for columns, blue for hints, yellow for tags.
	 */
	private static final Color COLUMN_COLOR = new Color(0, 255, 0, 64);
	private static final Color HINT_COLOR = new Color(0, 0, 255, 64);
	private static final Color TAG_COLOR = new Color(255, 255, 0, 64);

	private ValidationModel model;
	private ConfigView configView;
	private RegionDocumentViewer documentView;

	private IdentificationServiceBean idService;

	private ValidationContext validationContext;

	/**
	 * Stays -1 until setSelectionType is called; drawing is enabled only when this is at least 0
	 * and a doc type is selected.
	 */
	private int selectionType = -1;

	/**
	 * Prompts always come from the German bundle regardless of the default locale; keys TX8 and
	 * TX9 are read below.
	 */
	private final ResourceBundle bundle = ResourceBundle.getBundle("de.zalronix.validation.configuration.Gui",
			new Locale("de"));

	/**
	 * Lets the choice dialog list hint classes by their simple name via toString while still
	 * handing back the Class object.
	 */
	private class HintWrapper
	{
		private final Class< ? extends IdentificationHint> hintClass;

		public HintWrapper(final Class< ? extends IdentificationHint> hint)
		{
			this.hintClass = hint;
		}

		public Class< ? extends IdentificationHint> getHintClass()
		{
			return this.hintClass;
		}

		@Override
		public String toString()
		{
			return this.hintClass.getSimpleName();
		}
	}

	/**
	 * Interaktive Anlage eines Hinweis.
	 */
	public boolean createIdentifier(final MarkingRectangle rect)
	{
		// Asks for a hint type, then a name, then instantiates it and opens its editor; the hint
		// joins the doc type only after the editor is confirmed, and any cancel returns false so
		// update removes the rectangle.
		final Set<Class< ? extends IdentificationHint>> hintTypes = HintManager.getHintTypes();
		// toArray and the wrapper loop follow the same set order, so wrapper[i] matches hints[i];
		// at least one hint type must exist because wrapper[0] is the preselected value.
		final Class<?>[] hints = hintTypes.toArray(new Class<?>[0]);
		final HintWrapper[] wrapper = new HintWrapper[hintTypes.size()];
		for (int i = 0; i < wrapper.length; i++)
		{
			wrapper[i] = new HintWrapper((Class<? extends IdentificationHint>) hints[i]);
		}

		final HintWrapper hintWrapper = (HintWrapper) JOptionPane.showInputDialog(this.documentView.getComponent(),
				this.bundle.getString("Validierung.TX9"), "Identifier", JOptionPane.PLAIN_MESSAGE, null,
				wrapper, wrapper[0]);
		if (hintWrapper != null)
		{
			final String name = nameHint(this.documentView.getComponent(), hintWrapper.toString());
			if (name != null)
			{
				try
				{
					final int selectedPage = this.documentView.getSelectedPage();
					final Class< ? extends IdentificationHint> hint = hintWrapper.getHintClass();
					// Requires an accessible no-argument constructor; failures are caught below
					// and reported as false.
					final IdentificationHint hintinstance = hint.newInstance();
					hintinstance.setName(name);
					hintinstance.setPage(selectedPage);
					// Only region-based hints get coordinates; other hint types keep just name and
					// page.
					if (hintinstance instanceof NamedRegion)
					{
						setIdentifierRegion(rect, hintinstance);
					}

					// Gives the editor the document, the page and the drawn rectangle in page
					// pixels.
					final HintEditorContext ctx = new HintEditorContext(this.model.getDocument(), this.documentView
							.getSelectedPage(), rect.getRectangle());
					if (!editHint(this.documentView.getComponent(), hintinstance, ctx))
					{
						return false;
					}

					this.model.getDocType().getHints().add(hintinstance);
					rect.setText(name);
					rect.setUserObject(hintinstance);
					rect.setColor(HINT_COLOR);
					this.configView.updateTables();
					return true;
				} catch (final InstantiationException e)
				{
					e.printStackTrace();
					return false;
				} catch (final IllegalAccessException e)
				{
					e.printStackTrace();
					return false;
				}
			}
		}
		return false;
	}

	/**
	 * Converts the pixel rectangle into fractions of the selected page's size. Example: page
	 * 1000x2000, rectangle at 250,500 with size 100x200 gives x 0.25, y 0.25, width 0.1, height
	 * 0.1; createNamedRegion reverses this.
	 */
	private void setIdentifierRegion(final MarkingRectangle rect, final IdentificationHint hintinstance)
	{
		final NamedRegion nr = (NamedRegion) hintinstance;
		final Rectangle r = rect.getRectangle();

		final int selectedPage = this.documentView.getSelectedPage();
		final Dimension size = this.model.getDocument().getPages()[selectedPage].getSize();

		// Casting to double before dividing avoids integer division, which would give 0 for any
		// rectangle inside the page.
		nr.setX(r.x / (double) size.width);
		nr.setY(r.y / (double) size.height);
		nr.setWidth(r.width / (double) size.width);
		nr.setHeight(r.height / (double) size.height);
	}

	/**
	 * Binds the column selected in the config view, but only if no definition with that name
	 * exists yet. Name and tag name are both the column name, and the column is marked mandatory.
	 * Afterwards the view advances to the next column, so successive rectangles fill successive
	 * columns.
	 */
	public boolean columnAssigned(final MarkingRectangle rect)
	{
		final TagDefinition selectedColumn = this.configView.getSelectedColumn();
		if ((selectedColumn != null) && !isColumnAssigned(selectedColumn.getName()))
		{
			final Extag_columndefinition colDef = new Extag_columndefinition();
			colDef.setName(selectedColumn.getName());
			colDef.setTagname(selectedColumn.getName());
			colDef.setMandatory(true);
			setColumnRegion(rect, colDef);
			rect.setText(colDef.getName());
			rect.setUserObject(colDef);
			rect.setColor(COLUMN_COLOR);

			this.model.getDocType().getColumnDefinitions().add(colDef);

			this.configView.selectNextColumn();
			return true;
		}
		return false;
	}

	/**
	 * Same pattern as columnAssigned for data tags: no duplicate names, yellow mark, then the view
	 * advances to the next tag.
	 */
	public boolean tagAssigned(final MarkingRectangle rect)
	{
		final TagDefinition selectedTag = this.configView.getSelectedTag();
		if ((selectedTag != null) && !isTagAssigned(selectedTag.getName()))
		{
			final Identification_tag tag = new Identification_tag();
			tag.setName(selectedTag.getName());
			setTagRegion(rect, tag);
			rect.setText(selectedTag.getName());
			rect.setUserObject(tag);
			rect.setColor(TAG_COLOR);

			this.model.getDocType().getTags().add(tag);

			this.configView.selectNextTag();
			return true;
		}
		return false;
	}

	/**
	 * Region conversion is left to the tag itself, given the pixel rectangle and the size of the
	 * page shown in the viewer.
	 */
	private void setTagRegion(final MarkingRectangle rect, final Identification_tag tag)
	{
		final Dimension size = this.model.getDocument().getPages()[this.documentView.getSelectedPage()].getSize();
		tag.setRegion(rect.getRectangle(), size);
	}

	private void setColumnRegion(final MarkingRectangle rect, final Extag_columndefinition colDef)
	{
		final Dimension size = this.model.getDocument().getPages()[this.documentView.getSelectedPage()].getSize();
		colDef.setRegion(rect.getRectangle(), size);
	}

	public void setIdService(final IdentificationServiceBean idService)
	{
		this.idService = idService;
	}

	public void setModel(final ValidationModel model)
	{
		this.model = model;
		model.addPropertyChangeListener(this);
	}

	public ValidationModel getModel()
	{
		return this.model;
	}

	public void setConfigView(final ConfigView configView)
	{
		this.configView = configView;
	}

	public ConfigView getConfigView()
	{
		return this.configView;
	}

	public RegionDocumentViewer getDocumentView()
	{
		return this.documentView;
	}

	public void setDocumentView(final RegionDocumentViewer documentView)
	{
		this.documentView = documentView;
	}

	/**
	 * Needs model and documentView already set; drawing turns on only with a doc type present and
	 * a non-negative type.
	 */
	public void setSelectionType(final int selectionType)
	{
		this.selectionType = selectionType;
		this.documentView.setDrawEnabled((this.model.getDocType() != null) && (selectionType >= 0));
	}

	/**
	 * Observer callback from RectangleMarker: arg must be an Object array holding an Integer event
	 * code at index 0 and the rectangle at index 1; non-Integer codes are ignored.
	 */
	@Override
	public void update(final Observable o, final Object arg)
	{
		final RectangleMarker marker = (RectangleMarker) o;
		final Object[] values = (Object[]) arg;

		if (values[0] instanceof Integer)
		{
			final MarkingRectangle rect = (MarkingRectangle) values[1];

			// REMOVED removes the element, CREATED creates one, MOVED and RESIZED recompute the
			// region from the rectangle, and CHANGED only flags a change. If creation fails, the
			// rectangle is taken back out of the marker so no unbound rectangle stays on screen.
			switch ((Integer) values[0])
			{
			case RectangleMarker.REMOVED:
				removeElement(rect);
				this.configChanged = true;
				break;
			case RectangleMarker.CREATED:
				if (!createElement(rect))
				{
					marker.getRectangles().remove(rect);
				} else
				{
					this.configChanged = true;
				}
				break;
			case RectangleMarker.MOVED:
				rectangleChanged(rect);
				this.configChanged = true;
				break;
			case RectangleMarker.RESIZED:
				rectangleChanged(rect);
				this.configChanged = true;
				break;
			case RectangleMarker.CHANGED:
				this.configChanged = true;
				break;
			}
		}
	}

	/**
	 * Rewrites the stored region from the rectangle's new bounds. Hints that are not NamedRegion
	 * have nothing to update, and rectangles without a user object are ignored.
	 */
	private void rectangleChanged(final MarkingRectangle rect)
	{
		final Object userObject = rect.getUserObject();
		if (userObject != null)
		{
			if (userObject instanceof Extag_columndefinition)
			{
				setColumnRegion(rect, (Extag_columndefinition) userObject);
			} else if (userObject instanceof IdentificationHint && userObject instanceof NamedRegion)
			{
				setIdentifierRegion(rect, (IdentificationHint) userObject);
			} else if (userObject instanceof Identification_tag)
			{
				setTagRegion(rect, (Identification_tag) userObject);
			}
		}
	}

	/**
	 * Dispatches on the user object's type; a rectangle with no bound element removes nothing from
	 * the model.
	 */
	private void removeElement(final MarkingRectangle rect)
	{
		final Object userObject = rect.getUserObject();
		if (userObject instanceof IdentificationHint)
		{
			removeHint((IdentificationHint) userObject);
		} else if (userObject instanceof Extag_columndefinition)
		{
			removeColumn((Extag_columndefinition) userObject);
		} else if (userObject instanceof Identification_tag)
		{
			removeTag((Identification_tag) userObject);
		}
	}

	/**
	 * Refreshes the config view by repainting it, whereas the hint and tag removals rebuild its
	 * tables.
	 */
	private void removeColumn(final Extag_columndefinition column)
	{
		this.model.getDocType().getColumnDefinitions().remove(column);
		this.configView.repaint();
	}

	private void removeHint(final IdentificationHint hint)
	{
		this.model.getDocType().getHints().remove(hint);
		this.configView.updateTables();
	}

	private void removeTag(final Identification_tag tag)
	{
		this.model.getDocType().getTags().remove(tag);
		this.configView.updateTables();
	}

	/**
	 * Returns false for a selection type outside the three constants, which makes update drop the
	 * rectangle.
	 */
	private boolean createElement(final MarkingRectangle rect)
	{
		boolean result = false;

		switch (this.selectionType)
		{
		case SELECTION_IDENTIFIER:
			result = createIdentifier(rect);
			break;
		case SELECTION_COLUMN:
			result = columnAssigned(rect);
			break;
		case SELECTION_DATA:
			result = tagAssigned(rect);
			break;
		}
		return result;
	}

	/**
	 * Wraps the single document in a one-element container before handing it to the model; a new
	 * document starts with no unsaved changes.
	 */
	public void setDocument(final CDocument doc)
	{
		this.documentView.setDocument(doc);
		this.model.setContainer(new CDocumentContainer<CDocument>(new CDocument[] { doc }));
		this.model.setDocument(doc);
		this.configView.update();
		this.configChanged = false;
	}

	public void setRootCategory(final CategoryElement selectedItem)
	{
		this.model.setSelectedCategory(selectedItem);
	}

	/**
	 * Switches the doc type, then finds where the model's selected page sits inside its own
	 * document by comparing page objects by identity, and shows that page in the viewer.
	 */
	public void setSelectedDocType(final DocumentDescriptor selectedItem)
	{
		this.model.setDocType(selectedItem);
		this.documentView.setDrawEnabled((selectedItem != null) && (this.selectionType >= 0));

		final CDocumentContainer<CDocument> container = this.model.getContainer();
		final int selectedPage = this.model.getSelectedPage();
		final CPage page = container.getPage(selectedPage);
		final CDocument documentForPage = container.getDocumentForPage(selectedPage);
		int pageInDocument;
		// If no page matches, pageInDocument ends equal to the count and the check below skips
		// page selection.
		for (pageInDocument = 0; pageInDocument < documentForPage.getDocumentCount(); pageInDocument++)
		{
			if (documentForPage.getPages()[pageInDocument] == page)
				break;
		}
		if (pageInDocument < documentForPage.getDocumentCount())
		{
			this.documentView.selectPage(pageInDocument);
		}
		// The rebuild is queued on the Swing event thread, so it runs after events already pending
		// there and reads the viewer's page at that time.
		SwingUtilities.invokeLater(new Runnable()
		{
			public void run()
			{
				createMarkingRectangles(selectedItem);
			}
		});
	}

	/**
	 * Builds one rectangle per region element of the doc type, in the order columns, hints, tags;
	 * a null doc type yields an empty list, which clears all marks.
	 */
	private void createMarkingRectangles(final DocumentDescriptor selectedItem)
	{
		final List<MarkingRectangle> rectangles = new ArrayList<MarkingRectangle>();
		if (selectedItem != null)
		{
			final CDocument document = this.model.getDocument();

			final Set<Extag_columndefinition> columnDefinitions = selectedItem.getColumnDefinitions();
			for (final Extag_columndefinition coldef : columnDefinitions)
			{
				createNamedRegion(document, coldef, COLUMN_COLOR, rectangles);
			}
			final Set<IdentificationHint> hints = selectedItem.getHints();
			for (final IdentificationHint identificationHint : hints)
			{
				createNamedRegion(document, identificationHint, HINT_COLOR, rectangles);
			}
			final Set<Identification_tag> tags = selectedItem.getTags();
			for (final Identification_tag identification_tag : tags)
			{
				createNamedRegion(document, identification_tag, TAG_COLOR, rectangles);
			}
		}
		this.documentView.setRectangles(rectangles);
	}

	/**
	 * Inverse of the fraction conversion. Example: x 0.333 on a 1000-pixel-wide page gives (int)
	 * 333.0, with truncation toward zero. All elements are placed on the viewer's current page,
	 * and nothing is added when that page index is out of range.
	 */
	private void createNamedRegion(final CDocument cdocument, final Object o, final Color color, final List<MarkingRectangle> rectangles)
	{
		if (o instanceof NamedRegion)
		{
			final NamedRegion namedRegion = (NamedRegion) o;
			final int selectedPage = this.documentView.getSelectedPage();
			if ((selectedPage >= 0) && (selectedPage < cdocument.getPageCount()))
			{
				final Dimension size = cdocument.getPages()[selectedPage].getSize();

				final MarkingRectangle rectangle = new MarkingRectangle();
				rectangle.setColor(color);
				// Relative region coordinates scaled to the page size
				Rectangle region = new Rectangle();
				region.x = (int) (namedRegion.getX() * size.width);
				region.y = (int) (namedRegion.getY() * size.height);
				region.width = (int) (namedRegion.getWidth() * size.width);
				region.height = (int) (namedRegion.getHeight() * size.height);
				rectangle.setUserObject(o);
				rectangle.setRectangle(region);
				rectangle.setText(namedRegion.getName());
				rectangles.add(rectangle);
			}
		}
	}

	/**
	 * Linear search by exact, case-sensitive name; false when no doc type is selected.
	 */
	public boolean isColumnAssigned(final String columnName)
	{
		final DocumentDescriptor docType = this.model.getDocType();
		if (docType != null)
		{
			final Set<Extag_columndefinition> columnDefinitions = docType.getColumnDefinitions();
			for (final Extag_columndefinition coldef : columnDefinitions)
			{
				if (coldef.getName().equals(columnName))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Same search as isColumnAssigned, over the doc type's tags.
	 */
	public boolean isTagAssigned(final String name)
	{
		final DocumentDescriptor docType = this.model.getDocType();
		if (docType != null)
		{
			final Set<Identification_tag> tags = docType.getTags();
			for (final Identification_tag tag : tags)
			{
				if (tag.getName().equals(name))
				{
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Removes the hint from the doc type and its rectangle from the viewer, then refreshes both
	 * views.
	 */
	public void deleteHint(final IdentificationHint hint)
	{
		this.model.getDocType().getHints().remove(hint);
		removeRectangleForElement(hint);
		this.configView.updateTables();
		this.documentView.getComponent().repaint();
		this.configChanged = true;
	}

	/**
	 * Matches by object identity and removes only the first match. A null argument removes the
	 * first rectangle that has no user object.
	 */
	protected void removeRectangleForElement(final Object o)
	{
		final List<MarkingRectangle> rectangles = this.documentView.getRectangles();
		for (final Iterator<MarkingRectangle> iterator = rectangles.iterator(); iterator.hasNext();)
		{
			final MarkingRectangle markingRectangle = iterator.next();
			if (markingRectangle.getUserObject() == o)
			{
				iterator.remove();
				break;
			}
		}
	}

	/**
	 * Finds the column by name, not by identity, then removes its rectangle. If no column matches,
	 * null is passed on.
	 */
	public void deleteColumn(final TagDefinition tagDefinition)
	{
		final Extag_columndefinition deleteColumn = deleteColumnImpl(tagDefinition);
		removeRectangleForElement(deleteColumn);
		this.configView.updateTables();
		this.documentView.getComponent().repaint();
		this.configChanged = true;
	}

	/**
	 * Removes through the iterator so the set can be modified while iterating; returns the removed
	 * definition or null.
	 */
	private Extag_columndefinition deleteColumnImpl(final TagDefinition tagDefinition)
	{
		final Set<Extag_columndefinition> columnDefinitions = this.model.getDocType().getColumnDefinitions();
		for (final Iterator<Extag_columndefinition> iterator = columnDefinitions.iterator(); iterator.hasNext();)
		{
			final Extag_columndefinition coldef = iterator.next();
			if (coldef.getName().equals(tagDefinition.getName()))
			{
				iterator.remove();
				return coldef;
			}
		}
		return null;
	}

	/**
	 * Name-based counterpart of deleteColumn for data tags.
	 */
	public void deleteTag(final TagDefinition tagDefinition)
	{
		final Identification_tag tag = deleteTagImpl(tagDefinition);
		removeRectangleForElement(tag);
		this.configView.updateTables();
		this.documentView.getComponent().repaint();
		this.configChanged = true;
	}

	private Identification_tag deleteTagImpl(final TagDefinition tagDefinition)
	{
		final Set<Identification_tag> tags = this.model.getDocType().getTags();
		for (final Iterator<Identification_tag> iterator = tags.iterator(); iterator.hasNext();)
		{
			final Identification_tag tag = iterator.next();
			if (tag.getName().equals(tagDefinition.getName()))
			{
				iterator.remove();
				return tag;
			}
		}
		return null;
	}

	/**
	 * Shows the hint's editor in an OK/Cancel dialog and commits only on OK. Closing the dialog
	 * counts as cancel. Editor lookup failures are printed and return false.
	 */
	public boolean editHint(final Component comp, final IdentificationHint hint, final HintEditorContext context)
	{
		try
		{
			HintEditor<IdentificationHint> editor;
			editor = HintManager.<IdentificationHint> getEditorforHint(hint, context);
			final int option = JOptionPane.showConfirmDialog(comp, editor.getEditorComponent(), "",
					JOptionPane.OK_CANCEL_OPTION);
			if (option == JOptionPane.OK_OPTION)
			{
				editor.commit();
				this.configChanged = true;
			}
			return (option == JOptionPane.OK_OPTION);
		} catch (final InstantiationException e)
		{
			e.printStackTrace();
			return false;
		} catch (final IllegalAccessException e)
		{
			e.printStackTrace();
			return false;
		}

	}

	/**
	 * Prompts with the current name; on OK every rectangle bound to this exact hint object gets
	 * the new label.
	 */
	public void renameHint(final IdentificationHint hint)
	{
		final String name = nameHint(this.configView, hint.getName());
		if (name != null)
		{
			hint.setName(name);
			final List<MarkingRectangle> rectangles = this.documentView.getRectangles();
			for (final MarkingRectangle markingRectangle : rectangles)
			{
				if (markingRectangle.getUserObject() == hint)
				{
					markingRectangle.setText(name);
				}
			}
			this.documentView.getComponent().repaint();
			this.configView.updateTables();
			this.configChanged = true;
		}
	}

	/**
	 * Returns null when the dialog is cancelled, which callers treat as abort; an empty name is
	 * accepted.
	 */
	protected String nameHint(final Component comp, final String defaultName)
	{
		return JOptionPane.showInputDialog(comp, this.bundle.getString("Validierung.TX8"), defaultName);
	}

	/**
	 * Creates a doc type from a prompted name and attaches the current document to it. It adds the
	 * doc type to the selected category, reloads the available categories through the service and
	 * makes the new type current. The selected category must be a CategoryDescriptor, and
	 * idService and validationContext must be set.
	 */
	public DocumentDescriptor createDocType()
	{
		final String name = JOptionPane.showInputDialog(this.configView, this.bundle.getString("Validierung.TX8"),
				"DocType");
		if (name != null)
		{
			// Neuen Formtyp anlegen.
			final DocumentDescriptor docType = new DocumentDescriptor();
			docType.setIdentifier(name);
			// Aktuelles Dokument als ContexDocument anlegen und zum neuen Formtyp hinzufügen
			final ContexDocument document = new ContexDocument();
			document.setDocument(this.model.getDocument());
			docType.getDocuments().add(document);
			// Die ausgewählte Kategorie holen und den Formtyp zuweisen.
			final CategoryDescriptor rootCategory = (CategoryDescriptor) this.model.getSelectedCategory();
			rootCategory.addElement(docType);
			// Alle verfügbaren Kategorien neu einlesen.
			this.model.setAvailableFormtypes(this.idService.getAvailableCategoryDescriptors(this.validationContext
					.getMaster()));
			this.model.setDocType(docType);
			this.configView.updateDocTypeModel();
			this.configChanged = true;
			return docType;
		}
		return null;
	}

	@Override
	public void setValidationContext(final ValidationContext validationContext)
	{
		this.validationContext = validationContext;

	}

	/**
	 * Handles events from the model registered in setModel; a new document redraws the viewer and
	 * marks of the current doc type.
	 */
	@Override
	public void propertyChange(final PropertyChangeEvent evt)
	{
		if ("document".equals(evt.getPropertyName()))
		{
			this.documentView.setDocument((CDocument) evt.getNewValue());
			this.configView.update();
			createMarkingRectangles(this.model.getDocType());
			this.configChanged = false;
		} else if ("selectedCategory".equals(evt.getPropertyName()))
		{
			this.configChanged = false;
		} else if ("docType".equals(evt.getPropertyName()))
		{
			final DocumentDescriptor docType = this.model.getDocType();
			// A doc type with id 0 starts out flagged as changed; any other id, or no doc type,
			// clears the flag.
			this.configChanged = docType != null ? (docType.getId() == 0) : false;
		}

	}

	public boolean isConfigChanged()
	{
		return this.configChanged;
	}

	public void setConfigChanged(final boolean changed)
	{
		this.configChanged = changed;
	}

}
