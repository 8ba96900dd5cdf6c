package de.zalronix.validation.support;

/**
 * Components that are configured from the validation context once the context has been set.
 */
public interface Configurable extends ValidationContextAware {
   
   /**
    * Konfigurierbare Komponenten implementieren dieses Interface
    * und konfigurieren sich in dieser Methode.
    */
   public void configure();
   
}
