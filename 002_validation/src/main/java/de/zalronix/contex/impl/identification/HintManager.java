package de.zalronix.contex.impl.identification;

import de.zalronix.contex.dbo.identification.IdentificationHint;
import de.zalronix.contex.dbo.identification.TextRegionHint;
import de.zalronix.contex.impl.identification.editor.TextRegionHintEditor;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The hint types and their editors. Every hint type is a NamedRegion.
 */
public class HintManager
{
	/**
	 * Insertion order is the dialog order. Lookup is by exact class, so a subclass of a registered
	 * hint type finds no editor.
	 */
	@SuppressWarnings("rawtypes")
	private static final Map<Class<? extends IdentificationHint>, Class<? extends HintEditor>> EDITORS = new LinkedHashMap<Class<? extends IdentificationHint>, Class<? extends HintEditor>>();

	static
	{
		EDITORS.put(TextRegionHint.class, TextRegionHintEditor.class);
	}

	private HintManager()
	{
	}

	/**
	 * The hint types in dialog order.
	 */
	public static Set<Class<? extends IdentificationHint>> getHintTypes()
	{
		return Collections.unmodifiableSet(EDITORS.keySet());
	}

	/**
	 * A new editor bound to the hint; the context may be null.
	 */
	@SuppressWarnings("unchecked")
	public static <T extends IdentificationHint> HintEditor<T> getEditorforHint(final T hint, final HintEditorContext ctx)
			throws InstantiationException, IllegalAccessException
	{
		// A null hint throws NullPointerException here.
		@SuppressWarnings("rawtypes")
		final Class<? extends HintEditor> editorClass = EDITORS.get(hint.getClass());
		if (editorClass == null)
		{
			// An unregistered type is reported with the same exception as a failed instantiation.
			throw new InstantiationException("No editor for " + hint.getClass().getName());
		}
		// The editor class needs an accessible no-argument constructor, else
		// InstantiationException or IllegalAccessException.
		final HintEditor<T> editor = editorClass.newInstance();
		editor.setHint(hint, ctx);
		return editor;
	}
}
