package de.zalronix.validation.impl.validator;

import de.zalronix.contex.interfaces.extag.TagMatch;
import de.zalronix.validation.validator.TagValidator;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/**
 * En.: Container class managing a list of {@link TagValidator} instances. It allows building of compound tag validation rules.
 * A tag is valid only if all contained validators accept it.
 * <p/>
 * De.: Container Klasse zum verwalten von {@link TagValidator}. Damit kann man z.B. mehrere Überprüfungen an einem Tag
 * durchführen. Ein Tag ist nur gültig, wenn alle enthaltenen Validatoren ihn akzeptieren.
 */
@Component
@Qualifier(value = "compound")
public class CompoundTagValidator implements TagValidator {

    /**
     * Basisvalidatoren.
     */
    private List<TagValidator> validators = new ArrayList<TagValidator>();

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isValid(TagMatch match, String oldValue, String newValue) {
        // Validators run in list order and stop at the first rejection, so later validators never
        // see a tag an earlier one refused.
        for (TagValidator tagValidator : validators) {
            if (!tagValidator.isValid(match, oldValue, newValue)) {
                return false;
            }
        }
        // An empty list accepts every tag.
        return true;
    }

    /**
     * Fügt einen neuen Validator dem Container bei.
     *
     * @param validator Ein Basisvalidator. Die Reihenfolge in der diese ausgeführt werden ist festgelegt durch die
     * Einfügereihenfolge.
     */
    public void addTagValidator(TagValidator validator) {
        validators.add(validator);
    }

    public List<TagValidator> getValidators() {
        return validators;
    }

    public void setValidators(List<TagValidator> validators) {
        // The given list is used as is, not copied, so later changes to it by the caller change
        // this validator's rules.
        this.validators = validators;
    }
}
