package de.zalronix.essentials.config;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Eine Konfigurationsdatei im Format von {@link Properties}; alle Schluessel sind global.
 */
public class ConfigFile {

	private final Properties properties = new Properties();

	/** Liest den Strom ganz und schliesst ihn. */
	public ConfigFile(InputStream in) throws IOException {
		try {
			// The stream is closed in finally even when load fails, so the caller must not reuse
			// it.
			properties.load(in);
		} finally {
			in.close();
		}
	}

	/** Alle Eintraege; es gibt nur den globalen Abschnitt, section wird nicht ausgewertet. */
	public Properties getProperties(String section) {
		return properties;
	}

	public String getGlobalProperty(String key) {
		return properties.getProperty(key);
	}

	public String getGlobalProperty(String key, String defaultValue) {
		return properties.getProperty(key, defaultValue);
	}

	public boolean getBoolean(String key) {
		return getBoolean(key, false);
	}

	public boolean getBoolean(String key, Boolean defaultValue) {
		String value = properties.getProperty(key);
		// Only a trimmed, case-insensitive "true" gives true. Other text, such as "yes", gives
		// false rather than the default.
		return value == null ? defaultValue : Boolean.parseBoolean(value.trim());
	}

	public long getLong(String key) {
		// A missing key throws NullPointerException, and a non-number throws
		// NumberFormatException.
		return Long.parseLong(properties.getProperty(key).trim());
	}
}
