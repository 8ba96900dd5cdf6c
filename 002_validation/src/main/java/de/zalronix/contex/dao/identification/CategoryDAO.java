/*
 * Answers CategoryAccess with a JPQL query on an entity manager supplied by the caller, who keeps
 * ownership of it: this class never closes it or opens a transaction.
 */
package de.zalronix.contex.dao.identification;

import de.zalronix.contex.dbo.identification.CategoryElement;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;

/**
 * Reads categories through the given entity manager.
 */
public class CategoryDAO implements CategoryAccess
{
	private final EntityManager entityManager;

	public CategoryDAO(final EntityManager entityManager)
	{
		this.entityManager = entityManager;
	}

	@Override
	public List<CategoryElement> getRootCategoriesBySubcat(final long master, final long subcat)
	{
		// Roots are the elements without a parent, ordered by id and copied into an ArrayList the
		// caller may change; no match gives an empty list.
		return new ArrayList<CategoryElement>(this.entityManager.createQuery(
				"select c from CategoryElement c where c.parent is null and c.master = :master and c.subcat = :subcat order by c.id",
				CategoryElement.class).setParameter("master", master).setParameter("subcat", subcat).getResultList());
	}
}
