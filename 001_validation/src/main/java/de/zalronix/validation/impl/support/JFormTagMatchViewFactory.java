/*
 * Fills an existing form panel instead of building components. If the first configuration has no
 * tags, it walks the whole component tree and binds each named component to the match under that
 * name; for a JTable it first builds a table definition from the first data row's child
 * identifiers. Otherwise it walks each configuration's definitions recursively, binding tables and
 * leaf tags and descending into groups and a table's additional tags. A failed binding is retried
 * once after setDefaultValue; if the retry fails, the old value is restored and the component is
 * shown red and disabled.
 */
package de.zalronix.validation.impl.support;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.common.FormException;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.dao.identification.CategoryAccess;
import de.zalronix.contex.dao.identification.CategoryDAO;
import de.zalronix.contex.dba.ContexEMF;
import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.GroupTag;
import de.zalronix.contex.dbo.identification.TableTag;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Color;
import java.awt.Component;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JTable;

import org.apache.log4j.Logger;

/**
 * Binds tag matches to components that already exist in an abeille forms FormPanel, found by
 * component name. The same panel is returned on every call.
 */
public class JFormTagMatchViewFactory extends AbstractTagMatchViewFactory {
	
	private static final Logger logger = Logger.getLogger(JFormTagMatchViewFactory.class);
	
	/**
	 * Shared by every createView call; bindings accumulate in this one panel, as nothing is
	 * cleared between calls.
	 */
	private FormPanel formPanel;

	public JFormTagMatchViewFactory(FormPanel formPanel, AdvancedTagMatchViewController controller) {
		super(controller);
		this.formPanel = formPanel;
	}
	
	/**
	 * Loads the form from the XML file at the given path; a missing file throws
	 * FileNotFoundException before any binding.
	 */
	public JFormTagMatchViewFactory(String formXMLPath, AdvancedTagMatchViewController controller)
			throws FileNotFoundException, FormException {
		this(new FormPanel(new FileInputStream(formXMLPath)), controller);
	}
	
	@Override
	protected JComponent createView(List<TagConfiguration> tagconfs, List<TagMatch> matches) {
		
		// Only the first configuration is checked: for [empty, two tags] the default view is used
		// and the second configuration is ignored.
		if(tagconfs == null || tagconfs.isEmpty() || tagconfs.get(0).getTags().isEmpty()) {
			createDefaultView(matches);
		}
		else {
			for(TagConfiguration tagconf : tagconfs) {
				createViewImpl(formPanel, tagconf, matches);
			}
		}
		return formPanel;
	}
	
	/**
	 * Starts the recursive walk at the panel's direct children.
	 */
	private void createDefaultView(List<TagMatch> matches) {
		Component[] components = formPanel.getComponents();
		for (Component component : components) {
			createDefaultView(matches, component);
		}
	}
	
	/**
	 * Depth-first: a named JComponent is bound and its children are still visited, so nested named
	 * components get bound too. Unnamed or empty-named components are only descended into, and
	 * non-JComponents are neither bound nor descended into.
	 */
	private void createDefaultView(List<TagMatch> matches, Component component) {

		if(component instanceof JComponent) {
			String name = component.getName();
			if(name != null && !name.isEmpty()) {
				TagMatch tagMatch = findTagMatch(name, matches, true);
				if(tagMatch != null) {
					if(component instanceof JTable) {
						// A table is bound only when its data match has at least one row; the
						// first row's children define the columns, so a first row with children
						// "a" and "b" yields column tags "a" and "b".
						TagMatch tableData = tagMatch.getTagMatch(TableTag.TABLE_DATA);
						if(tableData.children().hasNext()) {
							TagMatch next = tableData.children().next();
							TableTag tagDef = new TableTag();
							tagDef.setName(tagMatch.getIdentifier());
							// Relies on a freshly created TableTag already holding a group as the
							// first child of its row template; the column tags are added to that
							// group.
							GroupTag rowTemplate = tagDef.getRowTemplate();
							GroupTag rowDef = (GroupTag) rowTemplate.getChildren().get(0);
							Iterator<TagMatch> children = next.children();
							while(children.hasNext()) {
								TagMatch tm = children.next();
								rowDef.addTag(new TagDefinition(tm.getIdentifier()));
							}
							
							bindTagMatch(tagDef, tagMatch, (JTable) component);
						}
					}
					else {
						// Plain components carry no definition, so the binding gets a null tag.
						bindTagMatch(null, tagMatch, (JComponent) component);
					}
				}
			}
			
			Component[] components = ((JComponent) component).getComponents();
			for (Component c : components) {
				createDefaultView(matches, c);
			}
		}
	}
	
	/**
	 * Each top-level definition looks up its match by name in the full match list.
	 */
	private void createViewImpl(FormPanel formPanel, TagConfiguration tagconf, List<TagMatch> matches) {
		List<TagDefinition> tags = tagconf.getTags();
		for(TagDefinition tagDefinition : tags) {
			createViewImpl(formPanel, tagDefinition, findTagMatch(tagDefinition.getName(), matches, false));
		}
	}
		
	private void createViewImpl(FormPanel formPanel, TagDefinition tagDef, TagMatch match) {
		if(tagDef instanceof TableTag) {
			JComponent component = (JComponent) formPanel.getComponentByName(tagDef.getName());
			// A table definition binds only to a JTable carrying its name; anything else is logged
			// and skipped, and its additional tags are then not visited.
			if(component != null && component instanceof JTable) {
				try {
					bindTagMatch(tagDef, match, component);
				}
				catch (Exception e) {
					logger.warn("Problems during data binding for TagMatch '" + match + "' with component "
							+ component.getClass().getName());
					// The fallback resets the value and binds once more; it handles its own
					// failure, so the additional tags below are still processed.
					convertAndRebind(tagDef, match, component);
				}
				
				// Additional tags are looked up by name inside the table's match and bound to form
				// components of their own names.
				GroupTag additionalTags = ((TableTag) tagDef).getAdditionalTags();
				if(additionalTags != null) {
					List<TagDefinition> children = additionalTags.getChildren();
					for (TagDefinition tagDefinition : children) {
						createViewImpl(formPanel, tagDefinition, match.getTagMatch(tagDefinition.getName()));
					}
				}
			}
			else {
				logger.warn("Found invalid component " + component + " for TagDefinition " + tagDef);
			}
		}
		else if(tagDef instanceof GroupTag) {
			// A group has no component of its own; its children are looked up inside the group's
			// match, so that match must not be null when children exist.
			List<TagDefinition> children = ((GroupTag) tagDef).getChildren();
			for (TagDefinition tagDefinition : children) {
				createViewImpl(formPanel, tagDefinition, match.getTagMatch(tagDefinition.getName()));
			}
		}
		else {
			String name = tagDef.getName();
			// The form component with the definition's name is cast to JComponent.
			JComponent component = (JComponent) formPanel.getComponentByName(name);
			if(component != null) {
				try {
					bindTagMatch(tagDef, match, component);
				}
				catch (Exception e) {
					logger.warn("Problems during data binding for TagMatch '" + match + "' with component "
							+ component.getClass().getName());
					convertAndRebind(tagDef, match, component);
				}
			}
			else {
				logger.warn("Found invalid component " + component + " for TagDefinition " + tagDef);
			}
		}
	}

	/**
	 * Same order as the default factory: controller binding first, then the component callback.
	 */
	private void bindTagMatch(TagDefinition tagDef, TagMatch match, JComponent component) {
		controller.bindTagMatchToComponent(tagDef, match, component);
		componentCallback.bindComponent(component, match, tagDef);
	}

	/**
	 * Saves the current value, applies setDefaultValue and binds again. If that binding also
	 * throws, the saved value is put back and the component is painted red, disabled and logged
	 * with the exception.
	 */
	protected void convertAndRebind(TagDefinition tagDefinition, TagMatch match, JComponent component) {
		String oldValue = match.getTagValue();
		setDefaultValue(tagDefinition, match, component);
		try {
			bindTagMatch(tagDefinition, match, component);
		} catch (Exception e) {
			match.setTagValue(oldValue);
			component.setBackground(Color.RED);
			component.setEnabled(false);
			logger.error("Cannot bind TagMatch '" + match + "' to Component "
					+ component.getClass().getName(), e);
		}
	}
	
	/**
	 * Sets "0" no matter which definition or component is given; subclasses can override this hook
	 * to pick a value per definition or component.
	 */
	protected void setDefaultValue(TagDefinition tagDefinition, TagMatch match, JComponent component) {
		match.setTagValue("0");
	}

	/**
	 * Demo entry point: shows the form-based view for every root category descriptor that has a
	 * tag configuration.
	 */
	public static void main(String[] args) throws FileNotFoundException, FormException {
		CXLogger.initialize();
		CategoryAccess dao = new CategoryDAO(ContexEMF.createEntityManager());
		List<CategoryElement> bySubcat = dao.getRootCategoriesBySubcat(1L, 1L);
		for (CategoryElement categoryElement : bySubcat) {
			if (categoryElement instanceof CategoryDescriptor) {
				TagConfiguration tagConfiguration = ((CategoryDescriptor) categoryElement)
						.getTagConfiguration();
				if (tagConfiguration != null)
					show(tagConfiguration);
			}
		}
	}

	/**
	 * Reads the form from a fixed file path and prints the non-empty non-grouping values left in
	 * the match list after the dialog closes.
	 */
	private static void show(TagConfiguration conf) throws FileNotFoundException, FormException {
		String path = "c:\\tmp\\formtest.jfrm";
		JFormTagMatchViewFactory tmf = new JFormTagMatchViewFactory(path, new AdvancedTagMatchViewController());
		ArrayList<TagMatch> matches = new ArrayList<TagMatch>();
		JComponent view = tmf.createTagMatchView(Collections.singletonList(conf), matches);
	    if(view != null) {
	    	JOptionPane.showMessageDialog(null, view);
	    }
				
	    for (TagMatch tagMatch : matches) {
	    	Collection<TagMatch> nongrouping = tagMatch.nongrouping();
	    	for (TagMatch tm : nongrouping) {
	    		if(!tm.getTagValue().isEmpty()) {
	        		System.out.println(tm.getTagValue());
	    		}
			}
		}
	}

}
