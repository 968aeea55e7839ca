/*
 * Immutable text content of an XML node, compared, hashed and printed by its string alone.
 */
package app.xml;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class TextNode extends Node
{
	@NotNull
	public final String text;

	public TextNode(@NotNull String text)
	{
		super((DefaultConstructorMarker) null);
		Intrinsics.checkNotNullParameter(text, "text");
		this.text = text;
	}

	/**
	 * Returns the same field as getText; ElementNode reads text through this method.
	 */
	@NotNull
	public final String component1()
	{
		return this.text;
	}

	// Bit 0 of mask keeps the current text instead of the given one.
	public static TextNode copy(TextNode textNode, String text, int mask, Object marker)
	{
		// With mask 1 the copy keeps the current text and ignores the argument; with mask 0 it
		// uses the given text.
		return textNode.copy((mask & 1) != 0 ? textNode.text : text);
	}

	@NotNull
	public final TextNode copy(@NotNull String text)
	{
		Intrinsics.checkNotNullParameter(text, "text");
		// Always builds a new node, leaving this one unchanged.
		return new TextNode(text);
	}

	@NotNull
	public final String getText()
	{
		return this.text;
	}

	@Override
	public boolean equals(@Nullable Object o)
	{
		boolean result;
		found:
		{
			if (this != o)
			{
				if (o instanceof TextNode)
				{
					TextNode other = (TextNode) o;

					// Text must match exactly, character for character, with no whitespace
					// normalisation.
					if (Intrinsics.areEqual((Object) this.text, (Object) other.text))
					{
						result = true;
						break found;
					}
				}

				result = false;
				return result;
			}

			result = true;
		}

		return result;
	}

	@Override
	public int hashCode()
	{
		String field = this.text;
		int hash;
		if (field != null)
		{
			hash = field.hashCode();
		}
		else
		{
			hash = 0;
		}

		// Equals the text's own String hash, so TextNode("a") and "a" hash the same.
		return hash;
	}

	@Override
	@NotNull
	public String toString()
	{
		StringBuilder builder = new StringBuilder();
		builder.append("TextNode(text=");
		builder.append(this.text);
		builder.append(")");
		return builder.toString();
	}
}
