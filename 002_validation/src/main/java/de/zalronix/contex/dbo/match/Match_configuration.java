package de.zalronix.contex.dbo.match;

/**
 * A namespace (data set) of the fuzzy matcher.
 */
public class Match_configuration
{
	private final String namespace;

	public Match_configuration(final String namespace)
	{
		this.namespace = namespace;
	}

	public String getNamespace()
	{
		return this.namespace;
	}

	/**
	 * Gives the namespace alone, so a configuration prints as its name.
	 */
	@Override
	public String toString()
	{
		return this.namespace;
	}
}
