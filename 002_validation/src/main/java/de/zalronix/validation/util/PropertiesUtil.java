/*
 * Static helpers that load Properties from a Spring resource and read typed values from them with
 * a fallback default. Loading never throws: a missing resource gives an empty object. Each getter
 * returns the default when the key is absent or, for the numeric getters, when the text cannot be
 * parsed, logging a warning in the latter case.
 */
package de.zalronix.validation.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.core.io.Resource;
import org.springframework.core.io.ResourceLoader;

public class PropertiesUtil {

	/**
	 * Ein Log4j Logger
	 */
	private final static Logger logger = Logger.getLogger(PropertiesUtil.class);

	/**
	 * Never returns null. A missing resource gives empty Properties, and a read error is only
	 * logged, possibly leaving the object partly filled; the stream is closed by
	 * try-with-resources.
	 */
	public static Properties loadProperties(ResourceLoader resourceLoader, String resourcePath) {
		Properties properties = new Properties();

		Resource resource = resourceLoader.getResource(resourcePath);
		if (resource != null && resource.exists()) {
			try (InputStream in = resource.getInputStream()) {
				properties.load(in);
			} catch (IOException e) {
				logger.fatal("Cannot load properties from resource " + resourcePath, e);
			}
		}

		return properties;
	}
	
	/**
	 * For example, "12" gives 12, while "12 " (trailing space), "1.5" or "abc" log a warning and
	 * give the default.
	 */
	public static Integer getInteger(Properties properties, String key, Integer defaultValue) {
		String property = properties.getProperty(key);
		if (property != null) {
			try {
				return Integer.parseInt(property);
			} catch (NumberFormatException e) {
				/*
				 * Kann nicht in Integer geparst werden. Einen Fehler
				 * loggen und dann <<default>>
				 */
				logger.warn("Cannot parse Integer from property " + key, e);
				return defaultValue;
			}
		}
		return defaultValue;
	}
	
	/**
	 * The default is used only when the key is absent.
	 */
	public static Boolean getBoolean(Properties properties, String key, Boolean defaultValue) {
		String property = properties.getProperty(key);
		if (property != null) {
			try {
				// Any value other than "true", ignoring case, yields false rather than the
				// default; for example, "yes" gives false.
				return Boolean.parseBoolean(property);
			} catch (NumberFormatException e) {
				/*
				 * Kann nicht in Boolean geparst werden. Einen Fehler
				 * loggen und dann <<default>>
				 */
				logger.warn("Cannot parse Boolean from property " + key, e);
				return defaultValue;
			}
		}
		return defaultValue;
	}
	
	/**
	 * Accepts values beyond the int range; for example, "9999999999" parses here but would fall
	 * back to the default in getInteger.
	 */
	public static Long getLong(Properties properties, String key, Long defaultValue) {
		String property = properties.getProperty(key);
		if (property != null) {
			try {
				return Long.parseLong(property);
			} catch (NumberFormatException e) {
				/*
				 * Kann nicht in Long geparst werden. Einen Fehler
				 * loggen und dann <<default>>
				 */
				logger.warn("Cannot parse Long from property " + key, e);
				return defaultValue;
			}
		}
		return defaultValue;
	}

}
