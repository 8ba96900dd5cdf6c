/*
 * Builds a Swing view for a list of tag matches after first making that list mirror the tag
 * configuration. For each defined tag, a top-level TagMatch with the same name is found or created
 * and appended to the caller's list. For group tags, each child definition gets a nested TagMatch,
 * recursively. Subclasses supply the component through createView and can use the shared
 * controller and a replaceable component callback.
 */
package de.zalronix.validation.impl.support;

import de.zalronix.contex.dbo.identification.GroupTag;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.support.TagMatchComponentCallback;

import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

public abstract class AbstractTagMatchViewFactory
{

    protected final AdvancedTagMatchViewController controller;
    /**
     * Defaults to a DefaultComponentCallback, and the setter can replace it without a null check.
     */
    protected TagMatchComponentCallback componentCallback = new DefaultComponentCallback();

    public AbstractTagMatchViewFactory(AdvancedTagMatchViewController controller)
    {
        this.controller = controller;
    }

    public final JComponent createTagMatchView(List<TagConfiguration> tagconf, List<TagMatch> matches)
    {
        // A null list yields an empty panel and skips synchronization. Otherwise the list is
        // appended to, so it must be modifiable.
        if (matches == null)
        {
            return new JPanel();
        }
        // Synchronizing first means createView sees an entry for every configured tag, even one
        // with no existing match.
        synchronizeMatches(tagconf, matches);
        return createView(tagconf, matches);
    }

    protected abstract JComponent createView(List<TagConfiguration> tagconfs, List<TagMatch> matches);

    private void synchronizeMatches(List<TagConfiguration> tagconfs, List<TagMatch> matches)
    {
        if (tagconfs == null)
        {
            return;
        }
        for (TagConfiguration tagconf : tagconfs)
        {
            Collection<TagDefinition> tags = tagconf.getTags();

            for (TagDefinition tagDefinition : tags)
            {
                String name = tagDefinition.getName();
                // With descend false, only top-level identifiers are compared. A configured name
                // that exists only as a nested match is not found, so a new top-level entry is
                // appended.
                TagMatch found = findTagMatch(name, matches, false);
                if (found == null)
                {
                    found = new TagMatch(name);
                    matches.add(found);
                }
                synchronizeMatch(tagDefinition, found);
            }

        }
    }

    private void synchronizeMatch(TagDefinition tagDefinition, TagMatch tagmatch)
    {

        // Only GroupTag definitions have children to mirror; any other definition ends the
        // recursion.
        if (tagDefinition instanceof GroupTag)
        {
            Collection<TagDefinition> children = ((GroupTag) tagDefinition).getChildren();
            for (TagDefinition child : children)
            {
                synch(child, tagmatch);
            }
        }
    }

    private void synch(TagDefinition child, TagMatch tagmatch)
    {
        String childName = child.getName();
        TagMatch found = tagmatch.getTagMatch(childName);
        if (found == null)
        {
            found = new TagMatch(childName);
            tagmatch.add(found);
            // compileGrouping runs only when a child was added, and existing children leave the
            // grouping untouched.
            tagmatch.compileGrouping();
        }
        // Recursing into the child covers nested groups at any depth.
        synchronizeMatch(child, found);
    }

    /**
     * With descend true, lookup delegates to each match's getTagMatch. Otherwise identifiers are
     * compared directly. Either way, the first hit in list order wins.
     */
    protected TagMatch findTagMatch(String name, Collection<TagMatch> matches, boolean descend)
    {
        for (TagMatch tagMatch : matches)
        {
            if (descend)
            {
                TagMatch tm = tagMatch.getTagMatch(name);
                if (tm != null)
                {
                    return tm;
                }
            }
            else
            {
                if (tagMatch.getIdentifier().equals(name))
                {
                    return tagMatch;
                }
            }
        }
        return null;
    }

    public TagMatchComponentCallback getComponentCallback()
    {
        return componentCallback;
    }

    public void setComponentCallback(TagMatchComponentCallback componentCallback)
    {
        this.componentCallback = componentCallback;
    }
}
