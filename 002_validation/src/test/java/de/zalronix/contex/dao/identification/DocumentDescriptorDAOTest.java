/*
 * Tests that the DAO returns only the doc types of the requested master and sub-category, in
 * order. It first checks the rows already stored for master 1, sub-category 1. Inside one
 * transaction it then adds categories and doc types for other master and sub-category pairs
 * through native SQL, adds one more doc type through JPA, and queries each pair. The finally block
 * rolls back any active transaction and closes the entity manager, so none of the new rows remain.
 */
package de.zalronix.contex.dao.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.Identification_tag;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import javax.persistence.EntityManager;

import org.junit.jupiter.api.Test;

class DocumentDescriptorDAOTest
{
	@Test
	void docTypesOfOneMasterAndSubcategory() throws Exception
	{
		final DocumentDescriptorDAO dao = new DocumentDescriptorDAO();
		final EntityManager em = dao.getEntityManager();
		try
		{
			final List<DocumentDescriptor> docTypes = dao.getAllByMasterAndSubcat(1, 1);
			// Lists are compared in order, so the DAO's ordering is part of what is tested.
			assertEquals(Arrays.asList("Standard", "Formular"), identifiers(docTypes));
			assertTrue(docTypes.get(0).isDefault());
			assertFalse(docTypes.get(1).isDefault());
			assertEquals(Locale.GERMANY, docTypes.get(1).getLocale());
			// ValidationPanel drops the default doc types from the list it gets.
			for (final Iterator<DocumentDescriptor> it = docTypes.iterator(); it.hasNext();)
			{
				if (it.next().isDefault())
				{
					it.remove();
				}
			}
			assertEquals(Arrays.asList("Formular"), identifiers(docTypes));

			// Rows of another sub-category and another master, and a doc type stored the way the
			// configurator builds one; all rolled back at the end.
			em.getTransaction().begin();
			// Each document row points at the category inserted just before it through parent_id;
			// categories pass null as their parent.
			insert(em, 900, "CATEGORY", "Lieferschein", 1, 2, null);
			insert(em, 901, "DOCUMENT", "Lieferschein A", 1, 2, 900L);
			insert(em, 910, "CATEGORY", "Rechnung", 2, 1, null);
			insert(em, 911, "DOCUMENT", "Fremd", 2, 1, 910L);

			final DocumentDescriptor neu = new DocumentDescriptor();
			neu.setIdentifier("Neu");
			final Identification_tag tag = new Identification_tag();
			tag.setName("Name");
			tag.setRegion(new Rectangle(330, 252, 500, 70), new Dimension(1000, 1400));
			neu.getTags().add(tag);
			((CategoryDescriptor) docTypes.get(0).getParent()).addElement(neu);
			// Only the new doc type is persisted, because its parent category is already stored.
			em.persist(neu);
			em.flush();
			// A non-zero id shows that the flush gave the entity a database id.
			assertNotEquals(0, neu.getId());

			// The new doc type joins master 1, sub-category 1 behind the two existing ones,
			// because it was added to the parent of the first result.
			assertEquals(Arrays.asList("Standard", "Formular", "Neu"), identifiers(dao.getAllByMasterAndSubcat(1, 1)));
			// The rows inserted for sub-category 2 and master 2 show up only under their own pair.
			assertEquals(Arrays.asList("Lieferschein A"), identifiers(dao.getAllByMasterAndSubcat(1, 2)));
			assertEquals(Arrays.asList("Fremd"), identifiers(dao.getAllByMasterAndSubcat(2, 1)));
		} finally
		{
			// The check is needed because an exception before begin() leaves no transaction to
			// roll back.
			if (em.getTransaction().isActive())
			{
				em.getTransaction().rollback();
			}
			em.close();
		}
	}

	/**
	 * Inserts one category_element row with is_default FALSE; parent is null for a category.
	 */
	private static void insert(final EntityManager em, final long id, final String type, final String identifier,
			final long master, final long subcat, final Long parent)
	{
		em.createNativeQuery("INSERT INTO category_element (id, element_type, identifier, master, subcat, parent_id, is_default)"
				+ " VALUES (?, ?, ?, ?, ?, ?, FALSE)").setParameter(1, id).setParameter(2, type).setParameter(3, identifier)
				.setParameter(4, master).setParameter(5, subcat).setParameter(6, parent).executeUpdate();
	}

	private static List<String> identifiers(final List<DocumentDescriptor> docTypes)
	{
		final List<String> identifiers = new ArrayList<String>();
		for (final DocumentDescriptor d : docTypes)
		{
			identifiers.add(d.getIdentifier());
		}
		return identifiers;
	}
}
