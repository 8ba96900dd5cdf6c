/*
 * Stands in for the categorizer server: instead of taking a master's doc types over into the
 * categorizer it loads them from the stored configuration and logs how many there are.
 */
package de.zalronix.contex.service.vcat;

import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;
import de.zalronix.contex.impl.identification.service.IdentificationServiceBean;
import de.zalronix.contex.interfaces.vcat.IVCCategorizer;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

import org.apache.log4j.Logger;

public class VCCategorizer implements IVCCategorizer {

	private static final Logger logger = Logger.getLogger(VCCategorizer.class);

	@Override
	public void synchronize(long master) {
		Set<DocumentDescriptor> docTypes = Collections.newSetFromMap(new IdentityHashMap<DocumentDescriptor, Boolean>());
		collectDocTypes(new IdentificationServiceBean().getAvailableCategoryDescriptors(master), docTypes);
		logger.info("Synchronized " + docTypes.size() + " doc types of master " + master);
	}

	/** The list may hold sub-categories beside their parents, hence the set. */
	private void collectDocTypes(List<CategoryElement> elements, Set<DocumentDescriptor> docTypes) {
		for (CategoryElement element : elements) {
			if (element instanceof DocumentDescriptor) {
				docTypes.add((DocumentDescriptor) element);
			} else {
				collectDocTypes(element.getChildren(), docTypes);
			}
		}
	}
}
