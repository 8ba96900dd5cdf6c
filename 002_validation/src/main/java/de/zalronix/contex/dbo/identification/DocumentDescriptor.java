/*
 * JPA entity for a doc type, a node of the category tree stored in category_element under
 * discriminator DOCUMENT. It owns its hints, tag regions, column regions and sample documents
 * through docdescriptor_id join columns, and an element removed from one of these collections is
 * deleted. getDefinedTags and getDefinedColumns flatten the tag configuration of the parent
 * CategoryDescriptor recursively: the first keeps the leaves outside tables, the second gathers
 * table columns.
 */
package de.zalronix.contex.dbo.identification;

import de.zalronix.contex.dbo.extag.table.Extag_columndefinition;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;

/**
 * A doc type of a category: identification hints, tag regions and column regions on its sample
 * page. Its parent is a CategoryDescriptor (the form type).
 */
@Entity
@DiscriminatorValue("DOCUMENT")
public class DocumentDescriptor extends CategoryElement
{
	/**
	 * Only JPA fills this flag; the class offers no setter for it.
	 */
	@Column(name = "is_default")
	private boolean defaultType;

	@Column(name = "locale")
	private Locale locale;

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "docdescriptor_id")
	@OrderBy("id")
	private Set<IdentificationHint> hints = new LinkedHashSet<IdentificationHint>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "docdescriptor_id")
	@OrderBy("id")
	private Set<Identification_tag> tags = new LinkedHashSet<Identification_tag>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "docdescriptor_id")
	@OrderBy("id")
	private Set<Extag_columndefinition> columnDefinitions = new LinkedHashSet<Extag_columndefinition>();

	@OneToMany(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "docdescriptor_id")
	@OrderBy("id")
	private List<ContexDocument> documents = new ArrayList<ContexDocument>();

	public boolean isDefault()
	{
		return this.defaultType;
	}

	public Locale getLocale()
	{
		return this.locale;
	}

	public void setLocale(final Locale locale)
	{
		this.locale = locale;
	}

	public Set<IdentificationHint> getHints()
	{
		return this.hints;
	}

	public Set<Identification_tag> getTags()
	{
		return this.tags;
	}

	public Set<Extag_columndefinition> getColumnDefinitions()
	{
		return this.columnDefinitions;
	}

	public List<ContexDocument> getDocuments()
	{
		return this.documents;
	}

	/**
	 * The tags of the form type's configuration that a tag region can be assigned to: every tag
	 * except tables, groups replaced by their leaves, in configuration order.
	 */
	public List<TagDefinition> getDefinedTags()
	{
		final List<TagDefinition> result = new ArrayList<TagDefinition>();
		for (final TagDefinition tag : getConfiguredTags())
		{
			addLeaves(tag, result);
		}
		return result;
	}

	/**
	 * The columns of the form type's table tags, in configuration order.
	 */
	public List<TagDefinition> getDefinedColumns()
	{
		final List<TagDefinition> result = new ArrayList<TagDefinition>();
		for (final TagDefinition tag : getConfiguredTags())
		{
			addColumns(tag, result);
		}
		return result;
	}

	/**
	 * Without a CategoryDescriptor parent, as for a root element, this returns a fresh empty list,
	 * so both lookups then yield empty lists; otherwise it returns the configuration's live list.
	 */
	private List<TagDefinition> getConfiguredTags()
	{
		if (getParent() instanceof CategoryDescriptor)
		{
			return ((CategoryDescriptor) getParent()).getTagConfiguration().getTags();
		}
		return new ArrayList<TagDefinition>();
	}

	private static void addLeaves(final TagDefinition tag, final List<TagDefinition> result)
	{
		// Tables are dropped together with their columns, and groups are replaced by their leaves
		// in child order: for a configuration [A, G(B, T), C] with T a TableTag the result is [A,
		// B, C].
		if (tag instanceof TableTag)
		{
			return;
		}
		if (tag instanceof GroupTag)
		{
			for (final TagDefinition child : ((GroupTag) tag).getChildren())
			{
				addLeaves(child, result);
			}
		} else
		{
			result.add(tag);
		}
	}

	/**
	 * Collects only table columns and searches groups recursively: [A, G(T1), T2] gives T1's
	 * columns, then T2's. Columns are added as they are, so a group used as a column stays one
	 * entry, and a table's additional tags are never visited.
	 */
	private static void addColumns(final TagDefinition tag, final List<TagDefinition> result)
	{
		if (tag instanceof TableTag)
		{
			result.addAll(((TableTag) tag).getColumns());
		} else if (tag instanceof GroupTag)
		{
			for (final TagDefinition child : ((GroupTag) tag).getChildren())
			{
				addColumns(child, result);
			}
		}
	}
}
