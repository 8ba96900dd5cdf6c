package de.zalronix.layout.api;

/**
 * Gives the program's {@link Layout}; needs no setup.
 */
public final class LayoutFactory {

	/**
	 * Created once when the class loads; every caller shares it.
	 */
	private static final Layout LAYOUT = new Layout();

	private LayoutFactory() {
	}

	public static Layout getLayout() {
		return LAYOUT;
	}
}
