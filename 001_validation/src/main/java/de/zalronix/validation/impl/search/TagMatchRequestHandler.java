package de.zalronix.validation.impl.search;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.data.match.Column;
import de.zalronix.contex.data.match.Request;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.essentials.config.ConfigFile;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ValidationContext;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class TagMatchRequestHandler implements Configurable
{

    private TagMatchColumnHandler columnHandler;
    private Collection<String> tagnames;
    private Map<String, String> group2namespaceMap;
    private ValidationContext validationContext;
    private ConfigFile configFile;

    private void init(Properties groupMapping, Properties namespace2group)
    {
        tagnames = new HashSet<String>();
        if (groupMapping != null)
        {
            Set<String> stringPropertyNames = groupMapping.stringPropertyNames();
            for (String groupname : stringPropertyNames)
            {
                String property = groupMapping.getProperty(groupname);
                String[] split = property.split("\u0000", -1);
                for (String string : split)
                {
                    getTagNames().add(string.trim());
                }
            }
        }

        group2namespaceMap = new HashMap<String, String>();
        if (namespace2group != null)
        {
            Set<String> namespaces = namespace2group.stringPropertyNames();
            for (String namespace : namespaces)
            {
                String groups = namespace2group.getProperty(namespace);
                String[] split = groups.split("\u0000", -1);
                for (String string : split)
                {
                    String previousNamespace = group2namespaceMap.put(string, namespace);
                    if (previousNamespace != null)
                    {
                        CXLogger.warn("Found group '" + string + "' pointing to multiple namespaces!");
                    }
                }
            }
        }
    }

    public boolean handleTagMatch(TagMatch tm)
    {
        return getTagNames().contains(tm.getIdentifier());
    }

    private Collection<String> getTagNames()
    {
        if (tagnames == null)
        {
            configure();
        }
        return tagnames;
    }

    public Request createRequestForTagMatch(TagMatch tagMatch, List<TagMatch> otherMatches)
    {
        Request request = new Request();
        request.setMaster(configFile.getLong("master"));

        String namespace = getNamespace(tagMatch.getIdentifier());
        if (namespace == null)
        {
            CXLogger.warn("Cannot find namespace for TagMatch '" + tagMatch.getIdentifier() + "'!");
            return null;
        }

        request.setNamespace(namespace);

        Collection<String> groupForName = columnHandler.getGroupForName(tagMatch.getIdentifier());

        for (String string : groupForName)
        {
            if (string.equals(tagMatch.getIdentifier()))
            {
                request.addColumn(getColumnForTagMatch(tagMatch));
            }
            else
            {
                TagMatch tm = findTagMatch(string, otherMatches);
                if (tm != null)
                {
                    request.addColumn(getColumnForTagMatch(tm));
                }
                else
                {
                    CXLogger.warn("Cannot find TagMatch " + string + " defined in search group!");
                }
            }
        }

        return request;
    }

    private String getNamespace(String tagname)
    {
        String groupname = columnHandler.getGroupname(tagname);
        if (groupname != null)
        {
            return group2namespaceMap.get(groupname);
        }
        return null;
    }

    private Column getColumnForTagMatch(TagMatch tagMatch)
    {
        String colname = columnHandler.getColumnName(tagMatch.getIdentifier());
        int mode = columnHandler.getCandidateMode(colname);
        int dist = columnHandler.getFuzzyDistance(colname);
        boolean ident = columnHandler.getIdentfying(colname);
        return new Column(colname, tagMatch.getTagValue(), ident, dist, mode);
    }

    private TagMatch findTagMatch(String name, List<TagMatch> matches)
    {
        for (TagMatch tagMatch : matches)
        {
            TagMatch tm = tagMatch.getTagMatch(name);
            if (tm != null)
            {
                return tm;
            }
        }

        return null;
    }

    public void setColumnHandler(TagMatchColumnHandler columnHandler)
    {
        this.columnHandler = columnHandler;
    }

    public void setValidationContext(ValidationContext validationContext)
    {
        this.validationContext = validationContext;
    }

    @Override
    public void configure()
    {
        configFile = validationContext.loadConfigFile("Search");
        init(getGroupsProperties(configFile), getNameSpaceProperties(configFile));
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

    private Properties getNameSpaceProperties(ConfigFile cf)
    {
        Properties properties = cf.getProperties(null);
        Properties namespace = new Properties();

        for (Object key : properties.keySet())
        {
            String keyAsString = (String) key;
            if (keyAsString.startsWith("namespace."))
            {
                namespace.put(keyAsString.replace("namespace.", ""), ((String) properties.get(key)).replace("group.", ""));
            }
        }

        return namespace;
    }
}
