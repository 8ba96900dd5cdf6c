package de.zalronix.contex.impl.identification;

import de.zalronix.contex.dbo.identification.CategoryElement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An immutable path in a category tree, in the format of CategoryElement.getPath(): the
 * identifiers from the root joined with "/".
 */
public class CategoryPath
{
	private final List<String> segments;

	public CategoryPath(final String path)
	{
		final List<String> list = new ArrayList<String>();
		if (path != null)
		{
			// split() takes a regular expression. Empty segments are dropped, so with "/" as
			// separator "/a//b/" yields a and b.
			for (final String segment : path.split(CategoryElement.SEPARATOR))
			{
				if (segment.length() > 0)
				{
					list.add(segment);
				}
			}
		}
		// A null or empty path gives no segments, and toString() then returns "".
		this.segments = Collections.unmodifiableList(list);
	}

	private CategoryPath(final List<String> segments)
	{
		// Wraps without copying. Only pathByAddingChild calls this, with a fresh list.
		this.segments = Collections.unmodifiableList(segments);
	}

	/**
	 * A new path with the child as last segment; a null or empty child gives this path.
	 */
	public CategoryPath pathByAddingChild(final String child)
	{
		if (child == null || child.length() == 0)
		{
			return this;
		}
		final List<String> list = new ArrayList<String>(this.segments);
		list.add(child);
		return new CategoryPath(list);
	}

	@Override
	public String toString()
	{
		final StringBuilder sb = new StringBuilder();
		for (final String segment : this.segments)
		{
			if (sb.length() > 0)
			{
				sb.append(CategoryElement.SEPARATOR);
			}
			sb.append(segment);
		}
		return sb.toString();
	}
}
