package de.zalronix.contex.service;

import java.util.Iterator;
import java.util.ServiceLoader;

/**
 * Liefert die Implementierung eines Dienstes, die unter META-INF/services fuer seine
 * Schnittstelle eingetragen ist; null, wenn keine eingetragen ist.
 */
public class ContexServiceLocator {

	private static final ContexServiceLocator INSTANCE = new ContexServiceLocator();

	public static ContexServiceLocator getInstance() {
		return INSTANCE;
	}

	public Object getService(Class<?> type) {
		// Each call builds a new ServiceLoader. When several providers are registered, the first
		// one found is returned.
		Iterator<?> it = ServiceLoader.load(type).iterator();
		return it.hasNext() ? it.next() : null;
	}
}
