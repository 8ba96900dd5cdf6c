/*
 * Tests two rules of the validation's tag model. TagMatchSynchronizer reshapes a match list in
 * place so that it fits the configured tags. ShowSetBuilder collects the tag configurations of a
 * doc type's enclosing categories, nearest first.
 */
package de.zalronix.validation.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import de.zalronix.contex.dbo.identification.BasicTag;
import de.zalronix.contex.dbo.identification.CategoryDescriptor;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.dbo.identification.GroupTag;
import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The tag model rules the validation rests on: synchronising matches and collecting show sets. */
class TagModelTest {

	@Test
	void synchronizerKeepsValuesAddsGroupChildrenAndDropsUnknownAndDuplicates() {
		TagConfiguration conf = new TagConfiguration();
		conf.getTags().add(new BasicTag("Name"));
		GroupTag address = new GroupTag("Adresse");
		address.addTag(new BasicTag("PLZ"));
		address.addTag(new BasicTag("Ort"));
		conf.getTags().add(address);

		TagMatch name = new TagMatch("Name", "Mustermann");
		TagMatch group = new TagMatch("Adresse");
		TagMatch ort = new TagMatch("Ort", "Berlin");
		group.add(ort);
		List<TagMatch> matches = new ArrayList<TagMatch>(Arrays.asList(name, new TagMatch("Alt"), new TagMatch("Name", "zweiter"), group));

		// "Alt" is dropped because no tag names it. The second "Name" is dropped as a duplicate.
		// The group keeps its Ort match and gains the missing PLZ child.
		TagMatchSynchronizer.synchronizeMatches(Arrays.asList(conf), matches);

		assertEquals(Arrays.asList(name, group), matches);
		assertSame(ort, group.getTagMatch("Ort"));
		// The existing Ort match with its value comes first, and PLZ, added without a value, comes
		// after it.
		assertEquals("[Ort=Berlin, PLZ]", group.nongrouping().toString());
		// The added PLZ is the same object whether it is reached by name or through the list.
		assertSame(group.getTagMatch("PLZ"), matches.get(1).nongrouping().get(1));
	}

	@Test
	void showSetCollectsConfigurationsNearestFirst() {
		CategoryDescriptor root = new CategoryDescriptor();
		root.setIdentifier("Rechnung");
		CategoryDescriptor sub = new CategoryDescriptor();
		sub.setIdentifier("Arzt");
		root.addElement(sub);
		DocumentDescriptor docType = new DocumentDescriptor();
		docType.setIdentifier("Formular");
		sub.addElement(docType);

		// The expected list holds the configuration of sub, the direct parent, and then that of
		// root; no configuration of the doc type itself appears.
		assertEquals(Arrays.asList(sub.getTagConfiguration(), root.getTagConfiguration()), ShowSetBuilder.getShowSet(docType));
	}
}
