package de.zalronix.validation.util;

import de.zalronix.contex.dbo.identification.GroupTag;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.dbo.identification.TagDefinition;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * Diese Klasse stellt eine Liste von Tag Match Objekten basierend 
 * auf den im Context vorhandenen TagKonfigurationen bereit. Sie 
 * verliert keine bereits vorhandenen Matches und erzeugt TagMatch 
 * Instanzen nur bei Bedarf und ansonsten eliminiert sie TagMatches,
 * deren korrespondierende Tags im Context fehlen.
 */
public class TagMatchSynchronizer {

	/**
	 * Changes matches in place. Existing matches are kept, missing ones are added for every
	 * configured tag and group child, and matches whose identifier is not configured are removed,
	 * as are duplicates.
	 */
	public static void synchronizeMatches(List<TagConfiguration> tagconfs, List<TagMatch> matches) {

		// A null configuration list leaves matches untouched.
		if (tagconfs == null)
			return;

		// Geparste TagNamen merken
		Set<String> names = new HashSet<String>();
		for (TagConfiguration tagconf : tagconfs) {
			Collection<TagDefinition> tags = tagconf.getTags();
			for (TagDefinition tagDefinition : tags) {

				String name = tagDefinition.getName();
				TagMatch found = findTagMatch(name, matches, false);
				// Nun habe ich das erste Level

				if (found == null) {
					// Match muss hinzugefuegt werden
					found = new TagMatch(name);
					// matches must be modifiable, because entries are added here and removed
					// below.
					matches.add(found);
				}

				// Rekursiv die Kinder synchronisieren
				synchronizeMatch(tagDefinition, found, names);

				// Akzeptieren
				names.add(name);
			}
		}

		// If no names were collected, nothing is removed. An empty configuration therefore keeps
		// every existing match.
		if (!names.isEmpty()) {
			// Nun TagNamen killen, die nicht matchen
			Iterator<TagMatch> iterator = matches.iterator();
			while (iterator.hasNext()) {
				TagMatch next = iterator.next();
				String identifier = next.getIdentifier();
				// names also holds the names of group children, so a top-level match named like a
				// child is kept.
				if (!names.contains(identifier)) {
					// Meiner Zwecke beraubt
					iterator.remove();
				}
			}

			// Jetzt nach Duplikaten suchen
			Set<String> tagnames = new HashSet<String>();
			Iterator<TagMatch> iterator1 = matches.iterator();
			while (iterator1.hasNext()) {
				TagMatch next = iterator1.next();
				String identifier = next.getIdentifier();
				// The first match with an identifier stays and later ones are removed, which keeps
				// the earlier match with its data.
				if (tagnames.contains(identifier)) {
					// Duplikat gefunden
					iterator1.remove();
				} else {
					// Trage mich ein
					tagnames.add(identifier);
				}
			}
		}
	}

	private static void synchronizeMatch(TagDefinition tagDefinition, TagMatch tagmatch, Set<String> names) {
		if (tagDefinition instanceof GroupTag) {
			GroupTag gt = (GroupTag) tagDefinition;
			Collection<TagDefinition> children = gt.getChildren();
			for (TagDefinition child : children) {
				synch(child, tagmatch, names);
			}
		}
	}

	private static void synch(TagDefinition child, TagMatch tagmatch, Set<String> names) {
		// Vielleicht finde ich den Kleinen sogar?
		String childName = child.getName();
		TagMatch found = tagmatch.getTagMatch(childName);
		if (found == null) {
			// Match muss erzeugt werden
			found = new TagMatch(childName);
			tagmatch.add(found);
			// The grouping is compiled again after each added child so that the parent reflects
			// the new child.
			tagmatch.compileGrouping();
		}
		// Merken, weil das aktuelle Child in Ordnung sein muss
		names.add(childName);
		// Nun rekursiv mit dem Tag Match aus dem Originalbaum 
		// verfahren
		synchronizeMatch(child, found, names);
	}

	/**
	 * With descend false only top-level identifiers are compared; with descend true each top-level
	 * match is asked for the name through getTagMatch.
	 */
	private static TagMatch findTagMatch(String name, Collection<TagMatch> matches, boolean descend) {
		for (TagMatch tagMatch : matches) {
			if (descend) {
				TagMatch tm = tagMatch.getTagMatch(name);
				if (tm != null)
					return tm;
			} else {
				if (tagMatch.getIdentifier().equals(name))
					return tagMatch;
			}
		}
		// Nichts
		return null;
	}
}
