/*
 * Parses a tag-to-expression properties resource into rows of two strings for the tag validator
 * table, in the unordered key-set order of Properties. A final row of two empty strings gives the
 * table an entry for adding a tag, and the controller drops that blank key again when saving.
 */
package de.zalronix.validation.impl.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ValidationTagValidatorModel {
	private static final Logger logger = Logger.getLogger(ValidationTagValidatorModel.class);
	
	final Properties props = new Properties();  
	
	public ValidationTagValidatorModel(byte[] data){
		try {
			ByteArrayInputStream inStream	=	new ByteArrayInputStream(data);
			
			props.load(inStream);
			
			inStream.close();
		} catch (IOException e) {
		   logger.fatal(e);
	    }
	}
	
	public List<String[]> getData(){
		List<String[]> result = new ArrayList<String[]>();
		for(  Object key:props.keySet()) {
			  String value	=	 (String) props.get(key);
			  result.add(new String[]{(String)key,value});
		}
		result.add(new String[]{"",""});
		
		return result;
	}
}
