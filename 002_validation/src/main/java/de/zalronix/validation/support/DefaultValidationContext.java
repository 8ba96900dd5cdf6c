/*
 * Spring-managed context that resolves resources by logical name, keeps an in-memory property bag
 * and a master number, and loads properties and config files through its own getResource. A name
 * is first looked up in a map built from ValidationResource annotations on beans of the injected
 * ApplicationContext. If the mapped path exists, that path wins; otherwise the name itself is
 * passed to the DefaultResourceLoader. The map is built from the application context on first use
 * and then cached, so setApplicationContext has to be called before the first name lookup.
 */
package de.zalronix.validation.support;

import de.zalronix.essentials.config.ConfigFile;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.annotations.ValidationResources;
import de.zalronix.validation.util.PropertiesUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import org.apache.log4j.Logger;
import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.DefaultResourceLoader;
import org.springframework.core.io.Resource;

public class DefaultValidationContext extends DefaultResourceLoader
		implements ValidationContext, ApplicationContextAware {

	/**
	 * Ein Log4j Logger
	 */
	private final static Logger logger = Logger.getLogger(DefaultValidationContext.class);

	/**
	 * Der Master / Mandant
	 */
	private long master;

	/**
	 * Die Properties
	 */
	private Properties properties = new Properties();

	/**
	 * IoC Container
	 */
	private ApplicationContext applicationContext;

	/**
	 * Mapping der ValidationResource Annotation
	 */
	private Map<String, ValidationResource> resourceMap;

	/**
	 * Plain field that stays 0 until setMaster is called.
	 */
	@Override
	public long getMaster() {
		return master;
	}

	@Override
	public void setMaster(long master) {
		this.master = master;
	}

	@Override
	public void setProperty(String key, String value) {
		// These entries live only in memory and are separate from anything returned by
		// loadProperties.
		properties.setProperty(key, value);
	}

	@Override
	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	@Override
	public Properties loadProperties(String location) {

		// Passes this object as the loader, so the name mapping in getResource applies here too; a
		// missing resource gives an empty Properties.
		return PropertiesUtil.loadProperties(this, location);

	}

	/**
	 * Returns null both when the resource does not exist and when reading it fails; the
	 * IOException is only logged.
	 */
	@Override
	public ConfigFile loadConfigFile(String location) {
		Resource resource = getResource(location);
		if (resource != null && resource.exists()) {
			try {
				return new ConfigFile(resource.getInputStream());
			} catch (IOException e) {
				logger.fatal("Cannot load config file!", e);
			}
		}
		return null;
	}

	/**
	 * The mapped path is used only if it exists. For example, if name "x" maps to a location that
	 * is absent, "x" itself is loaded as a location.
	 */
	@Override
	public Resource getResource(String name) {
		String location = getLocationByName(name);
		if (location != null) {
			Resource resource = super.getResource(location);
			if (resource != null && resource.exists()) {
				return resource;
			}
		}
		return super.getResource(name);
	}

	/**
	 * Returns the annotation's resource path for a registered name, or null when no bean declared
	 * that name.
	 */
	protected String getLocationByName(String name) {
		ValidationResource validationResource = getResourceMap().get(name);
		if (validationResource != null) {
			return validationResource.resource();
		}
		return null;
	}

	// ========================================================================
	// Resource Mapping
	// ========================================================================

	public Set<String> getAnnotatedResourceNames() {
		return getResourceMap().keySet();
	}

	public ValidationResource getValidationResource(String name) {
		return getResourceMap().get(name);
	}

	/**
	 * Built on the first call and cached; beans added to the context afterwards are never picked
	 * up, because the map is not rebuilt.
	 */
	private Map<String, ValidationResource> getResourceMap() {
		if (resourceMap == null) {
			/*
			 * Hier wird die Resource-Map aus den Annotations der Beans erzeugt.
			 */
			resourceMap = new HashMap<String, ValidationResource>();

			/*
			 * Hier die Resourcen aus den beanMapAnnotations mappen
			 */
			Map<String, Object> beansWithResources = applicationContext.getBeansWithAnnotation(ValidationResources.class);
			// Container annotation: every ValidationResource listed in it is mapped, read from the
			// bean's runtime class.
			for (Object o : beansWithResources.values()) {
				ValidationResources resources = o.getClass().getAnnotation(ValidationResources.class);
				ValidationResource[] value = resources.value();
				for (ValidationResource resource : value) {
					mapAnnotation(resource);
				}
			}

			/*
			 * Hier die Resourcen aus den beanAnnotations mappen
			 */
			Map<String, Object> beansWithResource = applicationContext.getBeansWithAnnotation(ValidationResource.class);
			// Single annotation: searched from the bean's class up through its superclasses; beans
			// where no class carries it are skipped.
			for (Object o : beansWithResource.values()) {
				ValidationResource resource = findResourceInHierarchy(o.getClass());
				if (resource != null) {
					mapAnnotation(resource);
				}
			}
		}
		return resourceMap;
	}

	/**
	 * Recursion ends when the superclass of Object, null, is reached; interfaces are not checked.
	 */
	private ValidationResource findResourceInHierarchy(Class<? extends Object> c) {
		if (c == null)
			return null;

		ValidationResource resource = c.getAnnotation(ValidationResource.class);
		if (resource != null)
			return resource;

		return findResourceInHierarchy(c.getSuperclass());
	}

	/**
	 * A later entry with the same name replaces the earlier one, so whichever is mapped last
	 * decides the path. A warning is logged only when the two paths differ.
	 */
	private void mapAnnotation(ValidationResource resource) {
		String name = resource.name();
		String resourcePath = resource.resource();
		ValidationResource old = resourceMap.put(name, resource);
		if (old != null) {
			String oldResourcePath = old.resource();
			if (!oldResourcePath.equals(resourcePath)) {
				logger.warn("Same resource with different path found: " + name + " - " + resourcePath);
			}
		} else {
			logger.debug("Found resource " + name + " - " + resourcePath);
		}
	}

	/**
	 * Must be set before getResource or the mapping accessors are first used, since the resource
	 * map is built from this context.
	 */
	public void setApplicationContext(ApplicationContext applicationContext)
			throws BeansException {
		this.applicationContext = applicationContext;
	}
}
