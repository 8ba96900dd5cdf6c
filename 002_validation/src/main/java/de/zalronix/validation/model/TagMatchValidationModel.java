package de.zalronix.validation.model;

import de.zalronix.contex.dbo.identification.TagConfiguration;
import de.zalronix.contex.interfaces.extag.TagMatch;

import java.util.List;

/**
 * Model part for tag matches and the tag configurations that are shown for the current category.
 */
public interface TagMatchValidationModel extends ValidationComponentModel {

	public void setMatches(final List<TagMatch> matches);

	/**
	 * Gibt die Liste aller zum aktuellem Kategorieeintrag gehoerenden
	 * TagConfiguration Objekte zurueck.
	 */
	public List<TagConfiguration> getShowSet();

	public void setShowSet(final List<TagConfiguration> confs);
	
}
