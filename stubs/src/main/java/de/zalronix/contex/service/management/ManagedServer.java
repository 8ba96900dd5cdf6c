/*
 * Stands in for the management server: answers from the stored configuration (the local database
 * behind ContexEMF) instead of asking the server.
 */
package de.zalronix.contex.service.management;

import de.zalronix.contex.dba.ContexEMF;
import de.zalronix.contex.dbo.adminstration.Contex_master;
import de.zalronix.contex.interfaces.management.IManagedServer;

import java.util.List;

import javax.persistence.EntityManager;

public class ManagedServer implements IManagedServer {

	/** The stored masters, by id. */
	@Override
	public List<Contex_master> getMasterList() {
		EntityManager em = ContexEMF.createEntityManager();
		try {
			return em.createQuery("select m from Contex_master m order by m.id", Contex_master.class).getResultList();
		} finally {
			em.close();
		}
	}
}
