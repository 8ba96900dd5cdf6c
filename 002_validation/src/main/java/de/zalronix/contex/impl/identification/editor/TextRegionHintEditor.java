/*
 * Edits the text of a TextRegionHint through a small form panel that is built lazily on the first
 * getEditorComponent call. setHint must come first, as HintManager does, because building the
 * panel reads the hint. An empty hint text is prefilled from the OCR characters inside the
 * context's region, and commit copies the field back into the hint.
 */
package de.zalronix.contex.impl.identification.editor;

import de.zalronix.contex.dbo.identification.TextRegionHint;
import de.zalronix.contex.impl.identification.HintEditor;
import de.zalronix.contex.impl.identification.HintEditorContext;
import de.zalronix.ocr.document.CharParam;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.util.List;
import java.util.Locale;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Edits the expected text of a TextRegionHint. Name, page and region are shown only. A hint
 * without text is offered the OCR text found in the context's region.
 */
public class TextRegionHintEditor implements HintEditor<TextRegionHint>
{
	private TextRegionHint hint;
	private HintEditorContext context;

	private JPanel component;
	private JTextField textField;

	public TextRegionHintEditor()
	{
	}

	@Override
	public void setHint(final TextRegionHint hint, final HintEditorContext context)
	{
		this.hint = hint;
		this.context = context;
	}

	@Override
	public JComponent getEditorComponent()
	{
		// The panel is built only once, so later calls return the same instance, even after
		// another setHint.
		if (this.component == null)
		{
			String text = this.hint.getText();
			// Only a null or empty text is replaced by OCR text; commit then stores that OCR text
			// in the hint as well.
			if (text == null || text.length() == 0)
			{
				text = readRegionText();
			}
			this.textField = new JTextField(text, 20);
			this.textField.setName("text");

			this.component = new JPanel(new GridBagLayout());
			addRow(0, "Name", new JLabel(this.hint.getName()));
			// The stored page is zero-based and shown one-based: a stored 0 appears as "1".
			addRow(1, "Page", new JLabel(String.valueOf(this.hint.getPage() + 1)));
			// Locale.ROOT keeps the decimal separator a period, whatever the default locale is.
			addRow(2, "Region", new JLabel(String.format(Locale.ROOT, "x=%.3f y=%.3f w=%.3f h=%.3f", this.hint.getX(),
					this.hint.getY(), this.hint.getWidth(), this.hint.getHeight())));
			addRow(3, "Text", this.textField);
		}
		return this.component;
	}

	private void addRow(final int row, final String label, final JComponent value)
	{
		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = row;
		gbc.insets = new Insets(2, 2, 2, 2);
		gbc.anchor = GridBagConstraints.WEST;
		this.component.add(new JLabel(label), gbc);
		// The same constraints object is reused for both cells; only the value cell in column 1
		// gets horizontal fill and weight, so only that column stretches.
		gbc.gridx = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		this.component.add(value, gbc);
	}

	@Override
	public void commit()
	{
		// Before the panel exists, textField is null and commit leaves the hint unchanged.
		if (this.textField != null)
		{
			this.hint.setText(this.textField.getText());
		}
	}

	/**
	 * The characters of the context's page whose box centre lies in the region; "" without
	 * context or OCR.
	 */
	private String readRegionText()
	{
		if (this.context == null || this.context.getDocument() == null || this.context.getRegion() == null)
		{
			return "";
		}
		final List<List<CharParam>> stream = this.context.getDocument().getCharacterStream();
		final int page = this.context.getPage();
		// The context page is a zero-based index into the per-page lists; a page outside that
		// range yields "".
		if (stream == null || page < 0 || page >= stream.size())
		{
			return "";
		}
		final Rectangle region = this.context.getRegion();
		final StringBuilder sb = new StringBuilder();
		for (final CharParam c : stream.get(page))
		{
			// Whitespace is kept whatever its position, but runs collapse to one space and none is
			// added at the start; trim drops a trailing one.
			if (Character.isWhitespace(c.getContent()))
			{
				if (sb.length() > 0 && sb.charAt(sb.length() - 1) != ' ')
				{
					sb.append(' ');
				}
			} else if (region.contains((c.getLeft() + c.getRight()) / 2, (c.getTop() + c.getBottom()) / 2))
			{
				// A character counts when its integer box centre lies inside the region; for
				// example, left 10, right 21, top 5, bottom 15 gives the centre (15, 10).
				sb.append(c.getContent());
			}
		}
		return sb.toString().trim();
	}
}
