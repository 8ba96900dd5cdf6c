package de.zalronix.contex.dbo.adminstration;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

/**
 * A master (client). Categories, doc types and match data belong to a master.
 */
@Entity
@Table(name = "contex_master")
public class Contex_master
{
	@Id
	private long id;

	@Column(name = "name")
	private String name;

	/**
	 * Required by JPA to load rows; application code uses the other constructor.
	 */
	protected Contex_master()
	{
	}

	public Contex_master(final long id, final String name)
	{
		this.id = id;
		this.name = name;
	}

	public long getId()
	{
		return this.id;
	}

	public String getName()
	{
		return this.name;
	}

	@Override
	public String toString()
	{
		// May be null if the row has no name.
		return this.name;
	}
}
