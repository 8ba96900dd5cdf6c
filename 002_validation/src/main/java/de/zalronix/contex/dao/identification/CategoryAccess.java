package de.zalronix.contex.dao.identification;

import de.zalronix.contex.dbo.identification.CategoryElement;

import java.util.List;

/**
 * Read access to the category trees.
 */
public interface CategoryAccess
{
	/**
	 * The root elements of a master and sub-category.
	 */
	List<CategoryElement> getRootCategoriesBySubcat(long master, long subcat);
}
