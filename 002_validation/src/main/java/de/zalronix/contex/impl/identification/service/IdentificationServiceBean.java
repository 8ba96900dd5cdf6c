package de.zalronix.contex.impl.identification.service;

import de.zalronix.contex.dba.ContexEMF;
import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.impl.identification.CategoryPath;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;

/**
 * Form types and doc types of a master. The categories are read once per master through one
 * entity manager, so every call hands out the same instances, including children added in memory.
 */
public class IdentificationServiceBean
{
	/**
	 * Created on first use and kept for the bean's life. All cached categories come from this one
	 * entity manager.
	 */
	private EntityManager entityManager;

	/**
	 * Cache per master id. It is never cleared, so later database changes are not seen by this
	 * bean.
	 */
	private final Map<Long, List<CategoryElement>> categories = new HashMap<Long, List<CategoryElement>>();

	public IdentificationServiceBean()
	{
	}

	private EntityManager getEntityManager()
	{
		if (this.entityManager == null)
		{
			this.entityManager = ContexEMF.createEntityManager();
		}
		return this.entityManager;
	}

	/**
	 * The categories (form types) of the master, roots and sub-categories in tree order.
	 */
	public List<CategoryElement> getAvailableCategoryDescriptors(final long master)
	{
		List<CategoryElement> list = this.categories.get(master);
		if (list == null)
		{
			list = new ArrayList<CategoryElement>();
			// order by c.id gives the roots a stable order across calls.
			final List<CategoryDescriptor> roots = getEntityManager().createQuery(
					"select c from CategoryDescriptor c where c.parent is null and c.master = :master order by c.id",
					CategoryDescriptor.class).setParameter("master", master).getResultList();
			for (final CategoryDescriptor root : roots)
			{
				addCategories(root, list);
			}
			this.categories.put(master, list);
		}
		// Callers get a new list, so changing it leaves the cache intact. The elements are the
		// cached instances.
		return new ArrayList<CategoryElement>(list);
	}

	private static void addCategories(final CategoryDescriptor category, final List<CategoryElement> list)
	{
		// Pre-order: each category precedes its sub-categories. Children that are not
		// CategoryDescriptor are left out of this list.
		list.add(category);
		for (final CategoryElement child : category.getChildren())
		{
			if (child instanceof CategoryDescriptor)
			{
				addCategories((CategoryDescriptor) child, list);
			}
		}
	}

	/**
	 * The category or doc type of the master whose path is the given one, or null.
	 */
	public CategoryElement getCategoryElementByMasterAndPath(final long master, final String path)
	{
		// The path is normalised first, e.g. "/a//b/" becomes "a/b", to match the getPath()
		// format.
		final String key = new CategoryPath(path).toString();
		for (final CategoryElement category : getAvailableCategoryDescriptors(master))
		{
			if (key.equals(category.getPath()))
			{
				return category;
			}
			// Other elements are found only one level below a listed category. The first match in
			// tree order wins.
			for (final CategoryElement child : category.getChildren())
			{
				if (key.equals(child.getPath()))
				{
					return child;
				}
			}
		}
		return null;
	}
}
