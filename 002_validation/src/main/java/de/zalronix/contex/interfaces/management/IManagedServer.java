package de.zalronix.contex.interfaces.management;

import de.zalronix.contex.dbo.adminstration.Contex_master;

import java.util.List;

/**
 * Verwaltung des Servers: die gespeicherten Mandanten.
 */
public interface IManagedServer {

	/**
	 * Lists the stored Contex_master entries; failures surface as a checked Exception.
	 */
	List<Contex_master> getMasterList() throws Exception;
}
