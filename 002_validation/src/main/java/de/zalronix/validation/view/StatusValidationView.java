/*
 * Narrows the common component view to one bound to a status validation model, readable and
 * replaceable.
 */
package de.zalronix.validation.view;

import de.zalronix.validation.model.StatusValidationModel;

public interface StatusValidationView extends ValidationComponentView {

       void setModel( StatusValidationModel model );
       StatusValidationModel getModel();
       
}
