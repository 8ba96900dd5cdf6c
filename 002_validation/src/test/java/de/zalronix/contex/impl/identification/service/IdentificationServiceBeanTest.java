/*
 * Checks the built-in sample tree of IdentificationServiceBean for master 1. It holds one form
 * type with two doc types, and the same instances come back on every call. Paths are built with
 * CategoryPath the way the validation code writes them, and each must resolve to the very object
 * it came from. A null or empty doc type falls back to the form type, and an unknown master gives
 * null. The test also checks the tags and columns defined for "Formular", and that a doc type
 * added in memory is found by later lookups.
 */
package de.zalronix.contex.impl.identification.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.impl.identification.CategoryPath;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

class IdentificationServiceBeanTest
{
	@Test
	void pathsOfTheSampleResolveToTheSameInstances()
	{
		final IdentificationServiceBean service = new IdentificationServiceBean();
		final List<CategoryElement> formtypes = service.getAvailableCategoryDescriptors(1);
		assertEquals(1, formtypes.size());
		final CategoryDescriptor rechnung = (CategoryDescriptor) formtypes.get(0);
		// assertSame shows the service keeps one tree rather than building a new one per call.
		assertSame(rechnung, service.getAvailableCategoryDescriptors(1).get(0));
		assertEquals(Arrays.asList("Standard", "Formular"), names(rechnung.getChildren()));

		// The way ValidationPanel writes a document's form type and doc type, and the controller
		// looks them up again.
		for (final CategoryElement child : rechnung.getChildren())
		{
			final DocumentDescriptor d = (DocumentDescriptor) child;
			assertSame(rechnung, d.getParent());
			final String path = new CategoryPath(d.getParent().getPath()).pathByAddingChild(d.getIdentifier()).toString();
			assertSame(d, service.getCategoryElementByMasterAndPath(1, path));
		}
		// Without a doc type the form type is found.
		assertSame(rechnung, service.getCategoryElementByMasterAndPath(1, new CategoryPath("Rechnung").pathByAddingChild(null).toString()));
		assertSame(rechnung, service.getCategoryElementByMasterAndPath(1, new CategoryPath("Rechnung").pathByAddingChild("").toString()));
		// Master 2 has no sample data.
		assertNull(service.getCategoryElementByMasterAndPath(2, "Rechnung/Formular"));

		final DocumentDescriptor formular = (DocumentDescriptor) service.getCategoryElementByMasterAndPath(1, "Rechnung/Formular");
		assertEquals(Arrays.asList("Name", "Vorname", "Strasse", "PLZ", "Ort", "Datum"), names(formular.getDefinedTags()));
		assertEquals(Arrays.asList("Artikel", "Menge", "Preis"), names(formular.getDefinedColumns()));
		// Two calls must give equal tag lists.
		assertEquals(formular.getDefinedTags(), formular.getDefinedTags());

		// A doc type added in memory, as the configurator does, stays in the service's tree.
		final DocumentDescriptor added = new DocumentDescriptor();
		added.setIdentifier("Neu");
		// Only added to the in-memory parent, with nothing saved; the lookup below still finds it.
		rechnung.addElement(added);
		assertSame(rechnung, service.getAvailableCategoryDescriptors(1).get(0));
		assertSame(added, service.getCategoryElementByMasterAndPath(1, "Rechnung/Neu"));
	}

	private static List<String> names(final List<?> elements)
	{
		final List<String> names = new ArrayList<String>();
		for (final Object o : elements)
		{
			// Elements that are not a TagDefinition are cast to CategoryElement, so any other type
			// throws ClassCastException.
			names.add(o instanceof TagDefinition ? ((TagDefinition) o).getName() : ((CategoryElement) o).getIdentifier());
		}
		return names;
	}
}
