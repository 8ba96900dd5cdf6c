package de.zalronix.contex.dbo.identification;

import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A hint that identifies a doc type on a page. Concrete hint types need a public no-argument
 * constructor and are registered in HintManager.
 */
@Entity
@Table(name = "identification_hint")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "hint_type")
public abstract class IdentificationHint
{
	/**
	 * Ids start at 1000, one sequence call per insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "identification_hint_seq")
	@SequenceGenerator(name = "identification_hint_seq", sequenceName = "identification_hint_seq", initialValue = 1000, allocationSize = 1)
	private long id;

	@Column(name = "name")
	private String name;

	/** 0-based page index within the document. */
	@Column(name = "page")
	private int page;

	public String getName()
	{
		return this.name;
	}

	public void setName(final String name)
	{
		this.name = name;
	}

	public int getPage()
	{
		return this.page;
	}

	/**
	 * No range check is made, so a negative page is stored as given.
	 */
	public void setPage(final int page)
	{
		this.page = page;
	}

	@Override
	public String toString()
	{
		// Returns null while the name is unset.
		return this.name;
	}
}
