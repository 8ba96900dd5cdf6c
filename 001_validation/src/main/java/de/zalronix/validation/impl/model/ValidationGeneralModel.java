/*
 * Parses a properties resource from bytes once, at construction, and answers single lookups by
 * key. getValue returns null for absent keys, and after a read failure, which is only logged,
 * every lookup returns null.
 */
package de.zalronix.validation.impl.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ValidationGeneralModel {
	private static final Logger logger = Logger.getLogger(ValidationGeneralModel.class);
	
	final Properties props = new Properties();  
	
	public ValidationGeneralModel(byte[] data){
		try {
			ByteArrayInputStream inStream	=	new ByteArrayInputStream(data);
			
			props.load(inStream);
			
			inStream.close();
		} catch (IOException e) {
		   logger.fatal(e);
	    }
	}
	
	public String getValue(String key){
		return (String)props.get(key);
	}
}
