package de.zalronix.contex.dbo.identification;

import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.DiscriminatorValue;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.OneToOne;

/**
 * A table. The row template is a group named like the child match that holds the rows
 * ("TABLE_DATA"); its first child is the row definition, whose children are the columns.
 */
@Entity
@DiscriminatorValue("TABLE")
public class TableTag extends TagDefinition
{
	public static final String TABLE_DATA = "TABLE_DATA";

	private static final String ROW = "ROW";

	/**
	 * Deleting the table or replacing the template deletes the old template rows.
	 */
	@OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "rowtemplate_id")
	private GroupTag rowTemplate;

	/** Tags shown below the table; may be null. */
	@OneToOne(cascade = CascadeType.ALL, orphanRemoval = true)
	@JoinColumn(name = "additionaltags_id")
	private GroupTag additionalTags;

	/**
	 * Builds TABLE_DATA with one ROW group, so getColumns finds child 0. On load, JPA overwrites
	 * these fields with the stored values.
	 */
	public TableTag()
	{
		this.rowTemplate = new GroupTag(TABLE_DATA);
		this.rowTemplate.addTag(new GroupTag(ROW));
	}

	public GroupTag getRowTemplate()
	{
		return this.rowTemplate;
	}

	public GroupTag getAdditionalTags()
	{
		return this.additionalTags;
	}

	/**
	 * The live child list of the row definition.
	 */
	public List<TagDefinition> getColumns()
	{
		// Throws if the template is empty. Throws ClassCastException if its first child is not a
		// group.
		return ((GroupTag) this.rowTemplate.getChildren().get(0)).getChildren();
	}
}
