/*
 * Static helpers that send warnings and errors, optionally with a stack trace, to one log4j logger
 * shared by all callers; initialize configures log4j from the file log4j.properties at the
 * classpath root.
 */
package de.zalronix.contex;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

/**
 * Zentrales Logging ueber log4j.
 */
public class CXLogger {

	private static final Logger logger = Logger.getLogger(CXLogger.class);

	/** Richtet log4j nach log4j.properties im Klassenpfad ein. */
	public static void initialize() {
		PropertyConfigurator.configure(CXLogger.class.getResource("/log4j.properties"));
	}

	public static void warn(String message) {
		logger.warn(message);
	}

	public static void error(String message) {
		logger.error(message);
	}

	public static void error(String message, Throwable t) {
		logger.error(message, t);
	}
}
