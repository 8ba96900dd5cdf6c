package de.zalronix.validation.impl.search;

import de.zalronix.contex.CXLogger;
import de.zalronix.essentials.config.ConfigFile;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.annotations.ValidationResources;
import de.zalronix.validation.impl.controller.ValidationSearchController;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.TagNameMapper;
import de.zalronix.validation.support.ValidationContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

@ValidationResources(
value =
{
    @ValidationResource(
    name = "Search",
    resource = "config/search.cfg",
    editorClass = ValidationSearchController.class)
}
)
public class TagMatchColumnHandler implements Configurable
{

    private ValidationContext validationContext;
    private final HashMap<String, Collection<String>> name2groupMap = new HashMap<String, Collection<String>>();
    private final HashMap<String, String> tagname2groupname = new HashMap<String, String>();
    private final Map<String, Integer> modeMap = new HashMap<String, Integer>();
    private final Map<String, Integer> distMap = new HashMap<String, Integer>();
    private final Map<String, Boolean> identMap = new HashMap<String, Boolean>();
    private TagNameMapper nameMapper;

    private void initialize(ConfigFile cf)
    {
        initializeColumnConfig(getColumnsProperties(cf));
        initializeGroupConfig(getGroupsProperties(cf));
    }

    private Properties getColumnsProperties(ConfigFile cf)
    {
        Properties properties = cf.getProperties(null);
        Properties columns = new Properties();

        for (Object key : properties.keySet())
        {
            String keyAsString = (String) key;
            if (keyAsString.startsWith("column."))
            {
                columns.put(keyAsString.replace("column.", ""), (String) properties.get(key));
            }
        }

        return columns;
    }

    private Properties getGroupsProperties(ConfigFile cf)
    {
        Properties properties = cf.getProperties(null);
        Properties groups = new Properties();

        for (Object key : properties.keySet())
        {
            String keyAsString = (String) key;
            if (keyAsString.startsWith("group."))
            {
                groups.put(keyAsString.replace("group.", ""), ((String) properties.get(key)).replace("tagname.", "").replace("columnname.", ""));
            }
        }

        return groups;
    }

    private void initializeGroupConfig(Properties groupConfig)
    {
        name2groupMap.clear();
        tagname2groupname.clear();

        Set<String> stringPropertyNames = groupConfig.stringPropertyNames();

        for (String groupname : stringPropertyNames)
        {
            String groupString = groupConfig.getProperty(groupname);
            String[] split = groupString.split("\u0000", -1);
            List<String> colnameList = new ArrayList<String>(Arrays.asList(split));

            for (Iterator<String> it = colnameList.iterator(); it.hasNext();)
            {
                String tagname = it.next();
                if (!tagname2groupname.containsKey(tagname))
                {
                    tagname2groupname.put(tagname, groupname);
                }
                else
                {
                    CXLogger.error("Column name cannot be part of multiple groups: " + tagname);
                    it.remove();
                }
            }
            name2groupMap.put(groupname, colnameList);
        }
    }

    private void initializeColumnConfig(Properties columnConfig)
    {
        modeMap.clear();
        distMap.clear();
        identMap.clear();

        Set<String> columnNames = columnConfig.stringPropertyNames();

        for (String name : columnNames)
        {
            String configString = columnConfig.getProperty(name);
            String[] split = configString.split("\u0000", -1);

            try
            {
                if (split.length == 3)
                {
                    int mode = Integer.parseInt(split[0].trim());
                    int dist = Integer.parseInt(split[1].trim());
                    boolean ident = Boolean.parseBoolean(split[2].trim());

                    modeMap.put(name, mode);
                    distMap.put(name, dist);
                    identMap.put(name, ident);

                    continue;
                }
            }
            catch (NumberFormatException e)
            {
            }

            CXLogger.warn("Invalid column configuration found: " + configString);
        }
    }

    public Collection<String> getGroupForName(String name)
    {
        String groupname = tagname2groupname.get(name);
        if (groupname == null)
        {
            return Collections.singleton(name);
        }
        Collection<String> group = name2groupMap.get(groupname);
        return group != null ? group : Collections.singleton(name);
    }

    public String getGroupname(String name)
    {
        return tagname2groupname.get(name);
    }

    public int getCandidateMode(String columnname)
    {
        Integer mode = modeMap.get(columnname);
        return mode != null ? mode : 0;
    }

    public int getFuzzyDistance(String columnname)
    {
        Integer distance = distMap.get(columnname);
        return distance != null ? distance : 1;
    }

    public boolean getIdentfying(String columnname)
    {
        Boolean ident = identMap.get(columnname);
        return ident != null ? ident : false;
    }

    public String getColumnName(String tagname)
    {
        return nameMapper.getColumnName(tagname);
    }

    public void setNameMapper(TagNameMapper nameMapper)
    {
        this.nameMapper = nameMapper;
    }

    @Override
    public void configure()
    {
        initialize(validationContext.loadConfigFile("Search"));
    }

    public void setValidationContext(ValidationContext validationContext)
    {
        this.validationContext = validationContext;
    }
}
