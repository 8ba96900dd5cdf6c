/*
 * Contract for the form-type selection model, holding the selected category, the document
 * descriptor and the category elements offered as form types.
 */
package de.zalronix.validation.model;

import de.zalronix.contex.dbo.identification.CategoryElement;
import de.zalronix.contex.dbo.identification.DocumentDescriptor;

import java.util.List;

public interface FormtypeValidationModel extends ValidationComponentModel {

	public void setSelectedCategory(CategoryElement el);

	public CategoryElement getSelectedCategory();

	public void setDocType(DocumentDescriptor dd);

	public DocumentDescriptor getDocType();

	public List<CategoryElement> getAvailableFormtypes();

	public void setAvailableFormtypes(List<CategoryElement> formtypes);

}
