/*
 * Declares fuzzy search over a master's match data, which is split into namespaces: listing a
 * column's candidate values, searching with a Request that yields a Response, and setting up,
 * reloading and closing a namespace. Most operations come as one overload taking the master's
 * numeric id and one taking its name, and some search overloads add an int strategy. Every method
 * may throw any Exception.
 */
package de.zalronix.contex.interfaces.match;

import de.zalronix.contex.data.match.Request;
import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.dbo.match.Match_configuration;
import de.zalronix.utils.gui.progress.Progressor;

import java.util.Collection;
import java.util.List;

/**
 * Unscharfe Suche in den Abgleichdaten (Namensraeume) eines Mandanten.
 */
public interface IFuzzyMatcherEngine {

	Collection<String> getCandidates(long master, String namespace, String column) throws Exception;

	Collection<String> getCandidates(String mastername, String namespace, String columnName) throws Exception;

	Response search(Request request) throws Exception;

	Response search(String mastername, String namespace, Request request) throws Exception;

	Response search(String mastername, String namespace, Request request, int strategy) throws Exception;

	Response search(long master, String namespace, Request request) throws Exception;

	Response search(long master, String namespace, Request request, int strategy) throws Exception;

	void initialize(long master, String namespace, int distance, boolean reinit) throws Exception;

	void initialize(String mastername, String namespace, int distance, boolean reinit) throws Exception;

	/**
	 * The only initialize overload without the distance and reinit arguments; it takes the master
	 * by name.
	 */
	void initialize(String master, String namespace) throws Exception;

	void reload(long master, String namespace, boolean append) throws Exception;

	/**
	 * Variant of reload that also takes a Progressor, which receives the progress of the work.
	 */
	void reload(long master, String namespace, boolean append, Progressor progress) throws Exception;

	void close(long master, String namespace) throws Exception;

	void closeAll() throws Exception;

	/**
	 * Lists one master's namespaces as their Match_configuration entries.
	 */
	List<Match_configuration> getNameSpaceList(long master) throws Exception;
}
