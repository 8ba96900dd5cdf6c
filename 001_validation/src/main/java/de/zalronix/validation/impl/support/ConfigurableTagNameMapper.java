/*
 * Translates tag names to column names and back using the "tagname." entries from the Search
 * configuration, and returns the input unchanged when no mapping exists. Both maps are built
 * together by init, either explicitly through configure or lazily on the first lookup. The
 * validation context has to be set before either of these happens.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.impl.controller.ValidationSearchController;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.TagNameMapper;
import de.zalronix.validation.support.ValidationContext;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

@ValidationResource(
        name = "Search",
        resource = "config/search.cfg",
        editorClass = ValidationSearchController.class)
public class ConfigurableTagNameMapper implements TagNameMapper,
        Configurable {

    private Map<String, String> forwardMap;
    private Map<String, String> reverseMap;
    private ValidationContext validationContext;

    @Override
    public String getColumnName(String tagname) {
        if (!getForwardMap().containsKey(tagname)) {
            return tagname;
        }
        return getForwardMap().get(tagname);
    }

    @Override
    public String getTagName(String columnname) {
        if (!getReverseMap().containsKey(columnname)) {
            return columnname;
        }
        return getReverseMap().get(columnname);
    }

    private void init() {
        Properties nameMapping = validationContext.loadConfigFile("Search").getProperties(null);
        forwardMap = new HashMap<>();
        reverseMap = new HashMap<>();
        Set<String> stringPropertyNames = nameMapping.stringPropertyNames();
        for (String key : stringPropertyNames) {
            if (key.startsWith("tagname.")) {
                String value = nameMapping.getProperty(key);
                // For an entry such as tagname.invoiceNo=columnname.INVOICE_NO, the forward map
                // gets invoiceNo to INVOICE_NO and the reverse map gets the opposite. Note that
                // replace removes every occurrence of a prefix, not just a leading one.
                value = value.replace("columnname.", "");
                key = key.replace("tagname.", "");
                forwardMap.put(key, value);
                // If two tag names map to the same column name, the reverse map keeps whichever is
                // processed last, and the iteration order of property names is not defined.
                reverseMap.put(value, key);
            }
        }
    }

    public Map<String, String> getForwardMap() {
        if (forwardMap == null) {
            init();
        }
        return forwardMap;
    }

    public Map<String, String> getReverseMap() {
        if (reverseMap == null) {
            init();
        }
        return reverseMap;
    }

    /**
     * Rebuilds both maps from the current configuration, discarding earlier mappings.
     */
    @Override
    public void configure() {
        init();
    }

    public void setValidationContext(ValidationContext validationContext) {
        this.validationContext = validationContext;
    }
}
