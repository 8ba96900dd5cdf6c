/*
 * Checks the hint types that HintManager offers and the editor it builds for a text region hint.
 * Every registered type must be a NamedRegion. Text typed into the editor reaches the hint only
 * through commit. An editor opened with a context of document, page index and drawn rectangle
 * prefills its field with the OCR text inside the rectangle, without writing to the hint. The
 * document is a dynamic proxy that answers only getCharacterStream. The textField helper finds the
 * editor's text field.
 */
package de.zalronix.contex.impl.identification;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.zalronix.contex.dbo.identification.IdentificationHint;
import de.zalronix.contex.dbo.identification.TextRegionHint;
import de.zalronix.contex.interfaces.document.CDocument;
import de.zalronix.contex.interfaces.identification.NamedRegion;
import de.zalronix.ocr.document.CharParam;

import java.awt.Component;
import java.awt.Container;
import java.awt.Rectangle;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.swing.JTextField;

import org.junit.jupiter.api.Test;

class HintManagerTest
{
	@Test
	void hintChangesOnlyOnCommit() throws Exception
	{
		for (final Class<? extends IdentificationHint> type : HintManager.getHintTypes())
		{
			assertTrue(NamedRegion.class.isAssignableFrom(type));
		}
		assertFalse(HintManager.getHintTypes().isEmpty());

		// Takes the first registered type and casts it to TextRegionHint, so the test needs that
		// type to come first. newInstance needs a public no-argument constructor.
		final TextRegionHint hint = (TextRegionHint) HintManager.getHintTypes().iterator().next().newInstance();
		hint.setName("Titel");
		hint.setText("RECHNUNG");

		// Cancelled: the edit stays in the component.
		HintEditor<TextRegionHint> editor = HintManager.getEditorforHint(hint, null);
		JTextField text = textField(editor.getEditorComponent());
		assertEquals("RECHNUNG", text.getText());
		text.setText("INVOICE");
		assertEquals("RECHNUNG", hint.getText());

		// Committed.
		editor = HintManager.getEditorforHint(hint, null);
		text = textField(editor.getEditorComponent());
		text.setText("INVOICE");
		editor.commit();
		assertEquals("INVOICE", hint.getText());

		// A new hint is offered the OCR text inside the drawn region.
		final List<List<CharParam>> stream = Collections.singletonList(Arrays.asList(new CharParam('R', 100, 115, 130, 150, 1),
				new CharParam('E', 132, 115, 160, 150, 1), new CharParam(' ', 0, 0, 0, 0, 1), new CharParam('X', 600, 115, 630, 150, 1)));
		final CDocument document = (CDocument) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { CDocument.class },
				new InvocationHandler()
				{
					@Override
					public Object invoke(final Object proxy, final Method method, final Object[] args)
					{
						// Any other method, getPages included, returns null.
						return "getCharacterStream".equals(method.getName()) ? stream : null;
					}
				});
		final TextRegionHint drawn = new TextRegionHint();
		final HintEditor<TextRegionHint> drawnEditor = HintManager.getEditorforHint(drawn,
				new HintEditorContext(document, 0, new Rectangle(80, 84, 400, 98)));
		assertEquals("RE", textField(drawnEditor.getEditorComponent()).getText());
		// The prefill lives only in the component until commit.
		assertNull(drawn.getText());
	}

	/**
	 * Depth-first search in child order: returns the first JTextField found, or null if there is
	 * none.
	 */
	private static JTextField textField(final Component component)
	{
		if (component instanceof JTextField)
		{
			return (JTextField) component;
		}
		if (component instanceof Container)
		{
			for (final Component child : ((Container) component).getComponents())
			{
				final JTextField found = textField(child);
				if (found != null)
				{
					return found;
				}
			}
		}
		return null;
	}
}
