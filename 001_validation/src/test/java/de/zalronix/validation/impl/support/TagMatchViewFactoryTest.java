/*
 * Reads the tag configuration of a sample category from the database once, then drives both tag
 * match view factories with it: the default one builds its own inputs, the form one binds named
 * components already placed on a FormPanel. Each must fill the given empty match list with the
 * top-level matches of the configuration and register every leaf input in the controller's
 * component map, so that typing into it sets the value of its tag. A third test checks that
 * rendering a multi-line cell a second time does not resize the table again.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.validation.Components;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.jeta.forms.components.panel.FormPanel;
import com.jeta.forms.gui.form.FormComponent;
import com.jeta.forms.store.memento.FormMemento;
import com.jgoodies.forms.layout.CellConstraints;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.dao.identification.CategoryDAO;
import de.zalronix.contex.dba.ContexEMF;
import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Both factories as their mains use them: the tag configuration of the sample form type and an
 * empty match list. Every configured tag gets a match and an input bound to it.
 */
class TagMatchViewFactoryTest {

	/**
	 * Strasse, PLZ and Ort are not top-level identifiers; assertTypingSetsTheTags finds them
	 * through getTagMatch on the top-level matches.
	 */
	static final String[] LEAVES = { "Name", "Vorname", "Strasse", "PLZ", "Ort", "Datum" };

	/**
	 * Set in readSampleConfiguration; stays null if no root element found there is a
	 * CategoryDescriptor.
	 */
	static TagConfiguration conf;

	@BeforeAll
	static void readSampleConfiguration() {
		CXLogger.initialize();
		for (CategoryElement element : new CategoryDAO(ContexEMF.createEntityManager()).getRootCategoriesBySubcat(1L, 1L)) {
			if (element instanceof CategoryDescriptor) {
				// No break, so with several descriptors the last one is kept.
				conf = ((CategoryDescriptor) element).getTagConfiguration();
			}
		}
	}

	@Test
	void defaultFactoryBuildsOneInputPerTag() {
		AdvancedTagMatchViewController controller = new AdvancedTagMatchViewController();
		List<TagMatch> matches = new ArrayList<TagMatch>();

		// The factory fills the empty matches list as a side effect of building the view.
		JComponent view = new DefaultTagMatchViewFactory(controller).createTagMatchView(Collections.singletonList(conf), matches);

		assertEquals(Arrays.asList("Name", "Vorname", "Adresse", "Datum", "Positionen"), identifiers(matches));
		// Six text fields, one per leaf, and one table for Positionen.
		assertEquals(LEAVES.length, Components.find(view, JTextField.class).size());
		assertEquals(1, Components.find(view, JTable.class).size());
		assertTypingSetsTheTags(controller, matches);
	}

	@Test
	void formFactoryBindsTheNamedComponentsOfTheForm() throws Exception {
		// One column and seven rows: six rows for the leaf fields, the seventh, with FILL, for the
		// table.
		FormMemento memento = new FormMemento();
		memento.setColumnSpecs("FILL:DEFAULT:NONE");
		memento.setRowSpecs("CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,"
				+ "CENTER:DEFAULT:NONE,CENTER:DEFAULT:NONE,FILL:DEFAULT:NONE");
		FormComponent formComponent = FormComponent.create();
		formComponent.setState(memento);
		FormPanel form = new FormPanel(formComponent);
		for (int i = 0; i < LEAVES.length; i++) {
			JTextField field = new JTextField();
			field.setName(LEAVES[i]);
			// CellConstraints rows start at 1, so LEAVES[i] goes to row i + 1: Name in row 1,
			// Datum in row 6; the field's name is what the factory binds by.
			form.getFormAccessor().addBean(field, new CellConstraints(1, i + 1));
		}
		JTable table = new JTable();
		// Named after the table tag so the factory binds it like the fields.
		table.setName("Positionen");
		form.getFormAccessor().addBean(table, new CellConstraints(1, 7));
		AdvancedTagMatchViewController controller = new AdvancedTagMatchViewController();
		List<TagMatch> matches = new ArrayList<TagMatch>();

		JComponent view = new JFormTagMatchViewFactory(form, controller).createTagMatchView(Collections.singletonList(conf), matches);

		// The form factory hands back the given form itself rather than a new container.
		assertSame(form, view);
		assertEquals(Arrays.asList("Name", "Vorname", "Adresse", "Datum", "Positionen"), identifiers(matches));
		// The factory sets these headers on the test's own table from the configuration.
		assertEquals(Arrays.asList("Artikel", "Menge", "Preis"),
				Arrays.asList(table.getColumnName(0), table.getColumnName(1), table.getColumnName(2)));
		assertTypingSetsTheTags(controller, matches);
	}

	@Test
	void aCellOfSeveralLinesSetsItsRowHeightOnce() {
		// A one-element array so the anonymous subclass can count calls.
		final int[] resized = { 0 };
		JTable table = new JTable(2, 1) {
			@Override
			protected void resizeAndRepaint() {
				resized[0]++;
				super.resizeAndRepaint();
			}
		};
		// A parent match holding two values of the same tag, which renders on several lines.
		TagMatch cell = new TagMatch("Artikel");
		cell.add(new TagMatch("Artikel", "Bolzen"));
		cell.add(new TagMatch("Artikel", "Scheiben"));
		TagMatchTableCellRenderer renderer = new TagMatchTableCellRenderer();

		renderer.getTableCellRendererComponent(table, cell, false, false, 0, 0);
		// The first call may resize the row; only the second must leave the count unchanged.
		int once = resized[0];
		renderer.getTableCellRendererComponent(table, cell, false, false, 0, 0);

		assertEquals(once, resized[0]);
	}

	private void assertTypingSetsTheTags(AdvancedTagMatchViewController controller, List<TagMatch> matches) {
		for (String name : LEAVES) {
			((JTextField) controller.getComponentMap().get(name)).setText(name + " 1");
			TagMatch match = null;
			for (TagMatch tagMatch : matches) {
				// Only the first top-level match containing the tag is used; if none contains it,
				// match stays null and the assert below throws.
				if (match == null) {
					match = tagMatch.getTagMatch(name);
				}
			}
			// The third argument names the failing tag in the message.
			assertEquals(name + " 1", match.getTagValue(), name);
		}
	}

	private static List<String> identifiers(List<TagMatch> matches) {
		List<String> identifiers = new ArrayList<String>();
		for (TagMatch tagMatch : matches) {
			identifiers.add(tagMatch.getIdentifier());
		}
		// In list order, so the expected lists above check order as well as content.
		return identifiers;
	}

}
