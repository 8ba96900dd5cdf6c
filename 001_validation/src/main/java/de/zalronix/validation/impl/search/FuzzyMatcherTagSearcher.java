/*
 * Answers a tag search by first asking the request handler whether it handles the match, then
 * having it build a Request from the match and its sibling matches, running that Request through
 * the fuzzy engine and sorting the response. Both collaborators are injected through setters and
 * must be set before searchTag is called.
 */
package de.zalronix.validation.impl.search;

import de.zalronix.contex.CXLogger;
import de.zalronix.contex.data.match.Request;
import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.contex.interfaces.match.IFuzzyMatcherEngine;
import de.zalronix.validation.search.TagSearcher;

import java.util.List;

public class FuzzyMatcherTagSearcher implements TagSearcher
{

    private TagMatchRequestHandler requestHandler;
    private IFuzzyMatcherEngine fuzzyEngine;

    private Response performSearch(TagMatch match, List<TagMatch> allTags)
    {
        try
        {
            Request request = requestHandler.createRequestForTagMatch(match, allTags);
            // The request handler returns null when no namespace can be found for the tag's group.
            if (request == null)
            {
                return null;
            }
            Response response = fuzzyEngine.search(request);
            response.sort();
            return response;
        }
        catch (Exception e)
        {
            // Any failure while building the request, searching or sorting is logged and turned
            // into null, the same result as an unhandled tag.
            CXLogger.error("Cannot perform fuzzy search!", e);
            return null;
        }
    }

    @Override
    public Response searchTag(TagMatch match, List<TagMatch> allTags)
    {
        // The null check short-circuits, so handleTagMatch never receives a null match.
        if (match == null || !requestHandler.handleTagMatch(match))
        {
            return null;
        }
        else
        {
            return performSearch(match, allTags);
        }
    }

    public void setRequestHandler(TagMatchRequestHandler requestHandler)
    {
        this.requestHandler = requestHandler;
    }

    public void setFuzzyEngine(IFuzzyMatcherEngine fuzzyEngine)
    {
        this.fuzzyEngine = fuzzyEngine;
    }

}
