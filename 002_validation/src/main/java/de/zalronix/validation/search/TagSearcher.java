package de.zalronix.validation.search;

import de.zalronix.contex.data.match.Response;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.List;

/**
 * Dieses Model markiert Klassen, die in der Lage sind eine spezifische
 * Suchabfrage für EINE uebergebene TagMatch zu machen. Desweiteren bekommen
 * sie noch ALLE Tags uebergeben.
 */
public interface TagSearcher {
	
	/**
	 * Searches for the single given tag; allTags is passed along so the query can take the other
	 * tags into account.
	 */
	public Response searchTag(TagMatch tag, List<TagMatch> allTags);
	
}
