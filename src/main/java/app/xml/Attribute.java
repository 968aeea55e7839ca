/*
 * Immutable XML attribute made of a local name, a namespace URI and a value, all non-null strings
 * checked in the constructor. Equality, hashing and toString cover all three fields, and the copy
 * methods build a new instance with some fields replaced.
 */
package app.xml;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class Attribute
{
	@NotNull
	public final String name;
	@NotNull
	public final String namespace;
	@NotNull
	public final String value;

	public Attribute(@NotNull String name, @NotNull String namespace, @NotNull String value)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		Intrinsics.checkNotNullParameter(value, "value");
		this.name = name;
		this.namespace = namespace;
		this.value = value;
	}

	@NotNull
	public final String component1()
	{
		return this.name;
	}

	@NotNull
	public final String component2()
	{
		return this.namespace;
	}

	@NotNull
	public final String component3()
	{
		return this.value;
	}

	// Each bit set in mask keeps the current value of that argument instead of the given one.
	public static Attribute copy(Attribute attribute, String name, String namespace, String value, int mask, Object marker)
	{
		// Bits are 1 for name, 2 for namespace and 4 for value; with mask 5 the result keeps the
		// old name and value and takes the given namespace.
		return attribute.copy((mask & 1) != 0 ? attribute.name : name, (mask & 2) != 0 ? attribute.namespace : namespace, (mask & 4) != 0 ? attribute.value : value);
	}

	@NotNull
	public final Attribute copy(@NotNull String name, @NotNull String namespace, @NotNull String value)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		Intrinsics.checkNotNullParameter(value, "value");
		// Always a new instance; the receiver is not changed.
		return new Attribute(name, namespace, value);
	}

	@NotNull
	public final String getName()
	{
		return this.name;
	}

	@NotNull
	public final String getNamespace()
	{
		return this.namespace;
	}

	@NotNull
	public final String getValue()
	{
		return this.value;
	}

	@Override
	public boolean equals(@Nullable Object o)
	{
		boolean result;
		found:
		{
			// Identity is a shortcut; otherwise the object must be an Attribute with equal name,
			// namespace and value.
			if (this != o)
			{
				if (o instanceof Attribute)
				{
					Attribute other = (Attribute) o;

					if (Intrinsics.areEqual((Object) this.name, (Object) other.name) && Intrinsics.areEqual((Object) this.namespace, (Object) other.namespace) && Intrinsics.areEqual((Object) this.value, (Object) other.value))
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
		String field = this.name;
		int valueHash = 0;
		int nameHash;

		if (field != null)
		{
			nameHash = field.hashCode();
		}
		else
		{
			nameHash = 0;
		}

		field = this.namespace;
		int namespaceHash;

		if (field != null)
		{
			namespaceHash = field.hashCode();
		}
		else
		{
			namespaceHash = 0;
		}

		field = this.value;
		if (field != null)
		{
			valueHash = field.hashCode();
		}

		// Computed as (nameHash * 31 + namespaceHash) * 31 + valueHash, so equal attributes hash
		// equally; with hashes 1, 2 and 3 the result is (31 + 2) * 31 + 3 = 1026.
		return (namespaceHash + nameHash * 31) * 31 + valueHash;
	}

	@Override
	@NotNull
	public String toString()
	{
		// Renders all three fields in declaration order, for example Attribute(name=id,
		// namespace=, value=x).
		StringBuilder builder = new StringBuilder();
		builder.append("Attribute(name=");
		builder.append(this.name);
		builder.append(", namespace=");
		builder.append(this.namespace);
		builder.append(", value=");
		builder.append(this.value);
		builder.append(")");
		return builder.toString();
	}
}
