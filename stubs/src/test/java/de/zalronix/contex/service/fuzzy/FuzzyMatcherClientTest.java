package de.zalronix.contex.service.fuzzy;

import static org.junit.jupiter.api.Assertions.assertEquals;

import de.zalronix.contex.data.match.Column;
import de.zalronix.contex.data.match.Request;
import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.dbo.match.Match_configuration;
import de.zalronix.contex.dbo.match.Match_data;
import de.zalronix.contex.interfaces.match.IFuzzyMatcherEngine;
import de.zalronix.contex.service.ContexServiceLocator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Searches the sample match data of master 1, namespace "kunden". */
class FuzzyMatcherClientTest {

	private final IFuzzyMatcherEngine engine = (IFuzzyMatcherEngine) ContexServiceLocator.getInstance().getService(IFuzzyMatcherEngine.class);

	@Test
	void listsTheNamespacesWithTheirColumns() throws Exception {
		List<Match_configuration> namespaces = engine.getNameSpaceList(1);
		assertEquals(1, namespaces.size());
		assertEquals("kunden", namespaces.get(0).getNamespace());
		assertEquals(Arrays.asList("Name", "Vorname", "Strasse", "PLZ", "Ort"), ((Match_data) namespaces.get(0)).getColumnNames());
	}

	@Test
	void findsRowsByEachMode() throws Exception {
		// fuzzy: one edit, case ignored
		assertEquals(Arrays.asList("Mustermann"), names(new Column("Name", "musterman", false, 1, 0)));
		assertEquals(Arrays.asList("Mustermann", "Musterfrau"), names(new Column("Name", "Muster.*", false, 1, 1)));
		assertEquals(Arrays.asList("Schmidt", "Schneider"), names(new Column("Name", "Sch", false, 1, 2)));
		assertEquals(Arrays.asList("Schmidt"), names(new Column("PLZ", "50667", false, 1, 3)));
		// every column must match
		assertEquals(Arrays.asList("Meier"), names(new Column("Vorname", "Max", false, 1, 3), new Column("Name", "Meyer", false, 1, 0)));
	}

	@Test
	void missesWhenAColumnDoesNotMatch() throws Exception {
		assertEquals(Collections.emptyList(), names(new Column("Name", "Musterma", false, 1, 0)));
		assertEquals(Collections.emptyList(), names(new Column("Vorname", "max", false, 1, 3)));
	}

	/** Searches and returns the names of the rows found, best first. */
	private List<String> names(Column... columns) throws Exception {
		Request request = new Request();
		request.setMaster(1);
		request.setNamespace("kunden");
		for (Column column : columns) {
			request.addColumn(column);
		}
		Response response = engine.search(request);
		response.sort();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < response.getRowCount(); i++) {
			names.add(response.getRow(i).getField(0));
		}
		return names;
	}
}
