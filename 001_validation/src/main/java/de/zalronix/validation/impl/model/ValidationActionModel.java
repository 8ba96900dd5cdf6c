/*
 * Parses a properties resource from bytes and exposes it as key/value rows for a table, ending
 * with a "-" row that has an empty value. Row order follows the Properties key set, which has no
 * defined order. A read failure is logged and leaves only the final row.
 */
package de.zalronix.validation.impl.model;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

import org.apache.log4j.Logger;

public class ValidationActionModel {
	private static final Logger logger = Logger.getLogger(ValidationActionModel.class);
	
	final Properties props = new Properties();  
	
	public ValidationActionModel(byte[] data){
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
		result.add(new String[]{"-",""});
		
		return result;
	}
}
