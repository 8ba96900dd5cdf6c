/*
 * Implemented by components that must receive the validation context.
 */
package de.zalronix.validation.support;

public interface ValidationContextAware {
   
   public void setValidationContext(final ValidationContext ctx);
   
}
