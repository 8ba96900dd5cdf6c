package de.zalronix.contex.dba;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.Persistence;

/**
 * Entity managers of the persistence unit "contex" (META-INF/persistence.xml). System properties
 * named javax.persistence.* or hibernate.* (e.g. javax.persistence.jdbc.url) override the values
 * of the file.
 */
public class ContexEMF
{
	public static final String PERSISTENCE_UNIT = "contex";

	private static EntityManagerFactory factory;

	private ContexEMF()
	{
	}

	public static synchronized EntityManager createEntityManager()
	{
		// The factory is built lazily on the first call. Synchronized so that concurrent first
		// calls create only one factory.
		if (factory == null)
		{
			final Map<String, String> overrides = new HashMap<String, String>();
			for (final String key : System.getProperties().stringPropertyNames())
			{
				// System properties are read only here. Properties set after the first call have
				// no effect.
				if (key.startsWith("javax.persistence.") || key.startsWith("hibernate."))
				{
					overrides.put(key, System.getProperty(key));
				}
			}
			factory = Persistence.createEntityManagerFactory(PERSISTENCE_UNIT, overrides);
		}
		return factory.createEntityManager();
	}
}
