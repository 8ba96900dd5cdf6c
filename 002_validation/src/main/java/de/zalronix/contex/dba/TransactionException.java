/*
 * Checked exception for a failed database access that carries the underlying cause.
 */
package de.zalronix.contex.dba;

/**
 * A database access failed.
 */
public class TransactionException extends Exception
{
	private static final long serialVersionUID = 1L;

	public TransactionException(final String message, final Throwable cause)
	{
		super(message, cause);
	}
}
