/*
 * Resource loader extended with the master number, a key/value property bag, and loaders for
 * Properties and ConfigFile by location.
 */
package de.zalronix.validation.support;

import de.zalronix.essentials.config.ConfigFile;

import java.util.Properties;

import org.springframework.core.io.ResourceLoader;

public interface ValidationContext extends ResourceLoader {

    public long getMaster();

    public void setMaster(final long master);
    
    public void setProperty(String key, String value);
    
    public String getProperty(String key);
    
    public Properties loadProperties(String location);
    
    public ConfigFile loadConfigFile(String location);
    
}
