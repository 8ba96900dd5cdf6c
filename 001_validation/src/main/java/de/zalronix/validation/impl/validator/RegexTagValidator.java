package de.zalronix.validation.impl.validator;

import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.annotations.ValidationResource;
import de.zalronix.validation.impl.controller.ValidationTagValidatorController;
import de.zalronix.validation.support.Configurable;
import de.zalronix.validation.support.ValidationContext;
import de.zalronix.validation.validator.TagValidator;

import java.util.Properties;
import java.util.regex.Pattern;

/**
 * En.: Standard validation for checking a tag by regular expressions. This class can be configured by means of annotations.
 * Annotation properties specific to this class:
 * <p/>
 * NAME:    TagValidator
 * RESOURCE:    validator/regexvalidator.properties
 * EDITORCLASS:    ValidationTagValidatorController
 * <p/>
 * Tags without a configured expression are always valid.
 * <p/>
 * De.: Validierung von Tags mittels regulärer Ausdrücke. Für einen Tag wird eine Regex angegeben
 * (vgl. {@link java.util.regex.Pattern}).
 * Diese Klasse ist über Annotations konfigurierbar.
 * Spezifische Annotationen für diese Klasse:
 * <p/>
 * NAME:    TagValidator
 * RESOURCE:    validator/regexvalidator.properties
 * EDITORCLASS:    ValidationTagValidatorController
 * <p/>
 * Tags ohne konfigurierten Ausdruck sind immer gültig.
 */
@ValidationResource(name = "TagValidator",
        resource = "validator/regexvalidator.properties",
        editorClass = ValidationTagValidatorController.class)
public class RegexTagValidator implements TagValidator, Configurable {

    private ValidationContext validationContext;

    private java.util.Properties name2patternMap;

    public boolean isValid(TagMatch match, String oldValue, String newValue) {
        // Patterns are looked up by the tag identifier; the old value plays no part in the
        // decision.
        String pattern = getName2patternMap().getProperty(match.getIdentifier());
        // Pattern.matches must match the whole new value, not a substring; a null newValue with a
        // configured pattern throws instead of returning false.
        return (pattern == null) ? true : Pattern.matches(pattern, newValue);
    }

    public Properties getName2patternMap() {
        // Loads lazily on first use, so setValidationContext must be called before the first
        // validation unless a map was set directly.
        if (name2patternMap == null) {
            configure();
        }

        return name2patternMap;
    }

    public void setName2patternMap(Properties name2patternMap) {
        this.name2patternMap = name2patternMap;
    }

    /**
     * {@inheritDoc}
     */
    public void configure() {
        // Replaces any map given through setName2patternMap with the properties loaded under the
        // "TagValidator" name.
        name2patternMap = validationContext.loadProperties("TagValidator");
    }

    /**
     * {@inheritDoc}
     */
    public void setValidationContext(ValidationContext validationContext) {
        this.validationContext = validationContext;
    }
}
