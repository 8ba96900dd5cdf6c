/*
 * Builds a Swing view for tag matches from scratch: a white panel that stacks one component per
 * row in a single GridBagLayout column. When no configuration defines any tag, each non-grouping
 * match of the given list gets a plain element. Otherwise each configuration's definitions are
 * dispatched by type: tables become a JXTable in a scroll pane, groups become titled nested panels
 * that recurse into their children, and all others become plain elements. Every text field or
 * table is passed through bindTagMatch, which registers it with the controller and then with the
 * inherited component callback.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.dao.identification.CategoryAccess;
import de.zalronix.contex.dao.identification.CategoryDAO;
import de.zalronix.contex.dba.ContexEMF;
import de.zalronix.contex.dbo.identification.BasicTag;
import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.GroupTag;
import de.zalronix.contex.dbo.identification.TableTag;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.DefaultTagMatchViewElement;
import de.zalronix.contex.impl.documentviewer.tagmatch.view.TableTagCellEditor;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.support.TagMatchColorStrategy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.TitledBorder;

import org.jdesktop.swingx.JXTable;

/**
 * View Factory creating an swing JPanel and JXTable based view on the fly.
 */
public class DefaultTagMatchViewFactory extends AbstractTagMatchViewFactory {

	private static final Map<String, Integer> columnWidths = new HashMap<String, Integer>();

	/**
	 * Handed to the table cell renderer for confidence-based cell backgrounds; it stays null with
	 * the one-argument constructor, and the renderer then keeps its default background.
	 */
	private TagMatchColorStrategy colorStrategy;
	
	public DefaultTagMatchViewFactory(AdvancedTagMatchViewController controller) {
		super(controller);
	}
	
	public DefaultTagMatchViewFactory(AdvancedTagMatchViewController controller,
			TagMatchColorStrategy colorStrategy) {
		super(controller);
		this.colorStrategy = colorStrategy;
	}
	
	/**
	 * Returns the stacking panel; the branch taken depends only on whether any configuration holds
	 * tags.
	 */
	@Override
	protected JComponent createView(
			List<TagConfiguration> tagconfs, List<TagMatch> matches) {
		GridBagLayout layout = new GridBagLayout();

		JPanel parent = new JPanel();
		parent.setBackground(Color.WHITE);
		parent.setOpaque(true);
		parent.setFocusable(false);
		parent.setLayout(layout);
		
		// gridx stays 0 and gridy grows by one per added component, so components stack top to
		// bottom in one column; weightx 1.0 with horizontal fill stretches them to the panel
		// width.
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		// A null list, an empty list or a list of configurations that all have empty tag lists
		// falls back to showing the raw matches.
		if(!isShowSetDefined(tagconfs)) {
			for(TagMatch tagMatch : matches) {
				// No definition exists in this branch, so each field is created with a null tag.
				Collection<TagMatch> nongrouping = tagMatch.nongrouping();
				for(TagMatch tm : nongrouping) {
					JComponent component = createBaseComponent(null, tm);
					if(component != null) {
						parent.add(component, constraints);
						// gridy advances only after a real add, so a null component (such as a
						// childless group) leaves no empty row.
						constraints.gridy++;
					}
				}
			}
		}
		else {
			for(TagConfiguration tagconf : tagconfs) {
				Collection<TagDefinition> tags = tagconf.getTags();
				for(TagDefinition tagDefinition : tags) {
					// Top-level definitions look up their match by name in the full match list.
					JComponent component = createComponent(tagDefinition, findTagMatch(tagDefinition.getName(), matches, false));
					if(component != null) {
						parent.add(component, constraints);
						constraints.gridy++;
					}
				}
			}
		}
		return parent;
	}
	
	/**
	 * Returns true at the first configuration with a non-empty tag list; for example [empty, two
	 * tags] gives true and [empty, empty] gives false.
	 */
	private boolean isShowSetDefined(List<TagConfiguration> tagconfs) {
		if(tagconfs == null || tagconfs.isEmpty()) {
			return false;
		}
		for(TagConfiguration tagConfiguration : tagconfs) {
			if(!tagConfiguration.getTags().isEmpty()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only the element's text field is bound, not the wrapping element, so the controller and
	 * callback work with the editable field.
	 */
	protected JComponent createBaseComponent(BasicTag tag, TagMatch match) {
		DefaultTagMatchViewElement component = new DefaultTagMatchViewElement(match);
		bindTagMatch(tag, match, component.getTextField());
		return component;
	}

	/**
	 * Returns null for a group without children so callers skip it. Otherwise each child's match
	 * is looked up by the child's name inside this group's match, so match must not be null when
	 * the group has children.
	 */
	protected JComponent createGroupComponent(GroupTag tag, TagMatch match) {
		Collection<TagDefinition> children = tag.getChildren();
		if(children.isEmpty()) {
			return null;
		}
		GridBagLayout gbl = new GridBagLayout();
		JPanel panel = new JPanel(gbl);
		panel.setBackground(Color.WHITE);
		panel.setFocusable(false);
			
		TitledBorder border = BorderFactory.createTitledBorder(tag.getName());
		panel.setBorder(border);
		
		GridBagConstraints constraints = new GridBagConstraints();
		constraints.gridx = 0;
		constraints.gridy = 0;
		constraints.anchor = GridBagConstraints.WEST;
		constraints.weightx = 1.0;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		
		for(TagDefinition tagDefinition : children) {
			JComponent component = createComponent(tagDefinition,
					match.getTagMatch(tagDefinition.getName()));
			if(component != null) {
				panel.add(component, constraints);
				constraints.gridy++;
			}
		}
		
		return panel;
	}

	/**
	 * Places the table in a scroll pane at the panel's centre and, when present, the group of
	 * additional tags below it at the south edge.
	 */
	protected JComponent createTableComponent(TableTag tagdef, TagMatch match) {
		TitledBorder border = BorderFactory.createTitledBorder(tagdef.getName());
		
		JPanel panel = new JPanel(new BorderLayout());
		panel.setBackground(Color.WHITE);
		panel.setFocusable(false);
		panel.setBorder(border);
		
		JXTable table = new JXTable() {
			private static final long serialVersionUID = 1L;
			@Override
			protected void resetDefaultTableCellRendererColors(Component renderer,
					int row, int column) {
				// NOP override to prevent mapping to special colors of plaf
			}
			
		};
		// 35 pixels is only the starting row height; the renderer raises single rows for grouping
		// cells that show several lines. Sorting is off, so view rows stay in model order and the
		// renderer's last-row check finds the placeholder row.
		table.setAutoResizeMode(JXTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		table.setSortable(false);
		table.setRowHeight(35);
		table.setCellSelectionEnabled(true);
		table.setColumnMargin(10);

		// The renderer applies to columns whose model reports TagMatch as their class; the editor
		// is registered for Object and so serves every column.
		table.setDefaultRenderer(TagMatch.class, new TagMatchTableCellRenderer(colorStrategy));
		table.setDefaultEditor(Object.class, new TableTagCellEditor());

		// The table itself is bound, not the scroll pane or the titled panel around it.
		bindTagMatch(tagdef, match, table);
	    
	    JScrollPane scroll = new JScrollPane(table);
	    scroll.setFocusable(false);
	    panel.add(scroll, BorderLayout.CENTER);
	    
	    GroupTag additionalTags = tagdef.getAdditionalTags();
		if(additionalTags != null) {
			// The additional tags are looked up by name inside the table's own match, not in the
			// top-level list.
			JComponent tags = createGroupComponent(additionalTags, match);
			if(tags != null) {
				panel.add(tags, BorderLayout.SOUTH);
			}
		}
	    return panel;
	}

	/**
	 * Checks tables before groups; any other definition is cast to BasicTag without a check, so it
	 * must be one.
	 */
	private JComponent createComponent(TagDefinition tagdef, TagMatch match) {
		if(tagdef instanceof TableTag) {
			return createTableComponent((TableTag) tagdef, match);
		}
		else if(tagdef instanceof GroupTag) {
			return createGroupComponent((GroupTag) tagdef, match);
		}
		return createBaseComponent((BasicTag) tagdef, match);
	}
	
	/**
	 * The controller binding runs first, then the component callback, for every leaf component
	 * built here.
	 */
	private void bindTagMatch(TagDefinition tag, TagMatch match, Component component) {
		controller.bindTagMatchToComponent(tag, match, component);
		componentCallback.bindComponent(component, match, tag);
	}

	/**
	 * Demo entry point: opens an entity manager, fetches the root category elements and shows a
	 * view for every descriptor that has a tag configuration.
	 */
	public static void main(String[] args) {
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
	 * The match list starts empty and is read again after the modal dialog closes, printing every
	 * non-empty non-grouping value it then holds.
	 */
	private static void show(TagConfiguration conf) {
	    List<TagConfiguration> list = Collections.singletonList(conf);
	    DefaultTagMatchViewFactory tmv = new DefaultTagMatchViewFactory(new AdvancedTagMatchViewController());
	    ArrayList<TagMatch> matches = new ArrayList<TagMatch>();
	    JComponent view = tmv.createTagMatchView(list, matches);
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
