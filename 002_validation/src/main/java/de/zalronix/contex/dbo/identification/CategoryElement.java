package de.zalronix.contex.dbo.identification;

import java.util.ArrayList;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.DiscriminatorColumn;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OrderBy;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A node of the category tree of a master and sub-category: a category (form type) or a document
 * descriptor (doc type). The path is the identifiers from the root, joined with "/".
 */
@Entity
@Table(name = "category_element")
@Inheritance(strategy = InheritanceType.SINGLE_TABLE)
@DiscriminatorColumn(name = "element_type")
public abstract class CategoryElement
{
	/**
	 * An identifier that contains "/" makes the path ambiguous.
	 */
	public static final String SEPARATOR = "/";

	/**
	 * Ids start at 1000, one sequence call per insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "category_element_seq")
	@SequenceGenerator(name = "category_element_seq", sequenceName = "category_element_seq", initialValue = 1000, allocationSize = 1)
	private long id;

	@Column(name = "identifier")
	private String identifier;

	@Column(name = "master")
	private long master;

	@Column(name = "subcat")
	private long subcat;

	/**
	 * Null only for roots, which getRootCategoriesBySubcat selects.
	 */
	@ManyToOne
	@JoinColumn(name = "parent_id")
	private CategoryElement parent;

	/**
	 * The link is stored through the child's parent field, so a child added here without its
	 * parent set is not linked. Deleting an element cascades to its subtree. Removing from the
	 * list alone deletes nothing.
	 */
	@OneToMany(mappedBy = "parent", cascade = CascadeType.ALL)
	@OrderBy("id")
	private List<CategoryElement> children = new ArrayList<CategoryElement>();

	public long getId()
	{
		return this.id;
	}

	public String getIdentifier()
	{
		return this.identifier;
	}

	public void setIdentifier(final String identifier)
	{
		this.identifier = identifier;
	}

	public CategoryElement getParent()
	{
		return this.parent;
	}

	public List<CategoryElement> getChildren()
	{
		return this.children;
	}

	/**
	 * The identifiers from the root down to this element, joined with "/".
	 */
	public String getPath()
	{
		// Recursive: root "A", child "B" and grandchild "C" give "A/B/C". A null identifier
		// appears as "null".
		if (this.parent == null)
		{
			return this.identifier;
		}
		return this.parent.getPath() + SEPARATOR + this.identifier;
	}

	/**
	 * Appends the element as a child; it gets this element as parent and its master and
	 * sub-category.
	 */
	protected void addChild(final CategoryElement element)
	{
		element.parent = this;
		// The child takes the parent's master and sub-category, so the whole tree shares them.
		element.master = this.master;
		element.subcat = this.subcat;
		this.children.add(element);
	}

	@Override
	public String toString()
	{
		return this.identifier;
	}
}
