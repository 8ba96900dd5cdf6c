package de.zalronix.contex.impl.identification;

import de.zalronix.contex.interfaces.document.CDocument;

import java.awt.Rectangle;

/**
 * What a hint editor may use besides the hint: the document, the 0-based page within it and the
 * drawn region in page pixels.
 */
public class HintEditorContext
{
	private final CDocument document;
	private final int page;
	/**
	 * document and region may be null. The Rectangle is kept by reference, not copied.
	 */
	private final Rectangle region;

	public HintEditorContext(final CDocument document, final int page, final Rectangle region)
	{
		this.document = document;
		this.page = page;
		this.region = region;
	}

	public CDocument getDocument()
	{
		return this.document;
	}

	public int getPage()
	{
		return this.page;
	}

	public Rectangle getRegion()
	{
		return this.region;
	}
}
