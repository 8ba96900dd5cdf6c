/*
 * JPA entity keeping one sample file of a doc type as raw bytes in contex_document;
 * DocumentDescriptor links it through docdescriptor_id.
 */
package de.zalronix.contex.dbo.identification;

import de.zalronix.contex.interfaces.document.CDocument;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.SequenceGenerator;
import javax.persistence.Table;

/**
 * A sample document of a doc type, stored as the file's bytes.
 */
@Entity
@Table(name = "contex_document")
public class ContexDocument
{
	/**
	 * Dedicated sequence starting at 1000, one value per insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.SEQUENCE, generator = "contex_document_seq")
	@SequenceGenerator(name = "contex_document_seq", sequenceName = "contex_document_seq", initialValue = 1000, allocationSize = 1)
	private long id;

	@Lob
	@Column(name = "payload")
	private byte[] payload;

	public ContexDocument()
	{
	}

	public void setDocument(final CDocument document)
	{
		// Stores what getPayload returns at this moment and replaces any earlier payload; a null
		// document throws NullPointerException.
		this.payload = document.getPayload();
	}
}
