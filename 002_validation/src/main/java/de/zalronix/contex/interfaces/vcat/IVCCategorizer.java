package de.zalronix.contex.interfaces.vcat;

/**
 * Der Kategorisierer, der die Dokumenttypen eines Mandanten uebernimmt.
 */
public interface IVCCategorizer {

	/**
	 * Takes a master id; failures surface as a checked Exception.
	 */
	void synchronize(long master) throws Exception;
}
