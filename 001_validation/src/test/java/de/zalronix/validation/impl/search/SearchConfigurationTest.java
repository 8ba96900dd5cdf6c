/*
 * Builds one Spring context from every validation-ctx.xml on the classpath, calls configure on
 * each Configurable bean, and then checks three uses of it: the validation context mapping
 * annotated names to shipped resources, the tag match request handler building a search request
 * from one tag and its sibling tags, and the validation controller filling the search result
 * table. The context is static and shared by all tests, so state one test leaves in a bean, such
 * as a search result, is still there for the next.
 */
package de.zalronix.validation.impl.search;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.data.match.Column;
import de.zalronix.contex.data.match.Request;
import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.data.match.Row;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.controller.ValidationController;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.DefaultValidationContext;
import de.zalronix.validation.view.ValidationView;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.xml.XmlBeanDefinitionReader;
import org.springframework.context.support.GenericApplicationContext;

/** The shipped resources read through the context as ValidationPanel builds it. */
class SearchConfigurationTest {

	/**
	 * Created once in buildContext and used by every test in the class.
	 */
	private static GenericApplicationContext ctx;

	@BeforeAll
	static void buildContext() {
		ctx = new GenericApplicationContext();
		// The classpath*: prefix with the ** pattern loads every matching file from all classpath
		// roots into this one context.
		new XmlBeanDefinitionReader(ctx).loadBeanDefinitions("classpath*:**/validation-ctx.xml");
		ctx.refresh();
		// configure runs only after refresh, when all singletons exist; unlike
		// ValidationPanelTest.context, no annotation scan runs and no master is set here.
		for (Configurable c : ctx.getBeansOfType(Configurable.class).values()) {
			c.configure();
		}
	}

	@Test
	void contextResolvesAnnotatedNamesToTheirResources() throws Exception {
		DefaultValidationContext context = ctx.getBean(DefaultValidationContext.class);

		// containsAll, so further annotated names do not fail the test.
		assertTrue(context.getAnnotatedResourceNames().containsAll(
				Arrays.asList("ValidationView", "Actions", "General", "Search", "TagValidator", "TagMatchView")));
		assertTrue(context.getResource("Search").getURL().toString().endsWith("config/search.cfg"));
		assertEquals("container", context.loadConfigFile("General").getGlobalProperty("validation.mode", null));
		// The Java literal is the pattern \d{5} with a single backslash.
		assertEquals("\\d{5}", context.loadProperties("TagValidator").getProperty("PLZ"));
	}

	@Test
	void requestHoldsTheSearchGroupOfTheTagWithItsColumnSettings() {
		TagMatch name = new TagMatch("Name", "Mustremann");
		TagMatch vorname = new TagMatch("Vorname", "Max");
		TagMatch ort = new TagMatch("Ort", "Berlin");

		// The request is built for Vorname, with Name, Vorname and Ort passed as the available
		// tags.
		Request request = ctx.getBean(TagMatchRequestHandler.class).createRequestForTagMatch(vorname, Arrays.asList(name, vorname, ort));

		assertEquals(1, request.getMaster());
		assertEquals("kunden", request.getNamespace());
		// Ort is passed but not among the columns, so only tags of the search group set up for
		// Vorname become columns.
		assertEquals(2, request.getColumns().size());
		Column first = request.getColumns().get(0);
		Column second = request.getColumns().get(1);
		// Columns keep the group's order, Name before Vorname, each with its own tag value and the
		// mode and distance read from its column settings.
		assertEquals(Arrays.asList("Name", "Mustremann", 0, 2), Arrays.<Object>asList(first.getColumnName(), first.getValue(), first.getMode(), first.getDistance()));
		assertEquals(Arrays.asList("Vorname", "Max", 0, 1), Arrays.<Object>asList(second.getColumnName(), second.getValue(), second.getMode(), second.getDistance()));
	}

	@Test
	void resultTableShowsTheSortedResponseUnderTheConfiguredHeaders() {
		Response response = new Response(new String[] { "Name", "Vorname", "Strasse" }, new ArrayList<Row>(Arrays.asList(
				new Row(new String[] { "Musterfrau", "Erika", "Nebenweg 1" }, 0.5),
				new Row(new String[] { "Mustermann", "Max", "Hauptstrasse 5" }, 0.9))));
		// Rows go in at scores 0.5 then 0.9; the asserts below expect the 0.9 row first after
		// sort.
		response.sort();

		ctx.getBean(ValidationController.class).setSearchResult(response);

		// The result view's component is a scroll pane whose viewport holds the table.
		JTable table = (JTable) ((JScrollPane) ctx.getBean(ValidationView.class).getSearchResultView().getComponent()).getViewport().getView();
		// Headers come from the configuration, not from the response: its "Name" shows as
		// "Nachname" and "Strasse" as "Straße".
		assertEquals("Nachname", table.getColumnName(0));
		assertEquals("Stra\u00DFe", table.getColumnName(2));
		assertEquals("Mustermann", table.getValueAt(0, 0));
		// After sorting, the Erika row is row 1.
		assertEquals("Erika", table.getValueAt(1, 1));
	}
}
