/*
 * Declares a yes-or-no check on one tag match, given name and description prefixes.
 */
package de.zalronix.validation.validator;

import de.zalronix.contex.interfaces.extag.TagMatch;

public interface TagValidator {

    boolean isValid(TagMatch tagMatch, String i18NNamePrefix, String i18nDescriptionPrefix);

}
