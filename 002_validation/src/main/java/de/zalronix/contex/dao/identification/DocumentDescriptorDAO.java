package de.zalronix.contex.dao.identification;

import de.zalronix.contex.dba.ContexEMF;
import de.zalronix.contex.dba.TransactionException;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceException;

/**
 * Reads doc types through its own entity manager; the caller closes it when done.
 */
public class DocumentDescriptorDAO
{
	private final EntityManager entityManager;

	public DocumentDescriptorDAO()
	{
		// Each instance opens its own entity manager, which stays open until the caller closes it
		// through getEntityManager().
		this.entityManager = ContexEMF.createEntityManager();
	}

	public EntityManager getEntityManager()
	{
		return this.entityManager;
	}

	/**
	 * The doc types of a master and sub-category, default ones included, in a list the caller may
	 * change.
	 */
	public List<DocumentDescriptor> getAllByMasterAndSubcat(final long master, final long subcat) throws TransactionException
	{
		try
		{
			// Ordered by id. The copy is independent of the query result, so callers may add or
			// remove entries.
			return new ArrayList<DocumentDescriptor>(this.entityManager.createQuery(
					"select d from DocumentDescriptor d where d.master = :master and d.subcat = :subcat order by d.id",
					DocumentDescriptor.class).setParameter("master", master).setParameter("subcat", subcat).getResultList());
		} catch (final PersistenceException e)
		{
			// JPA failures become the checked TransactionException naming master and sub-category;
			// other exceptions pass through unchanged.
			throw new TransactionException("Cannot read doc types of master " + master + ", sub-category " + subcat, e);
		}
	}
}
