/*
 * Immutable XML element holding a local name, a namespace URI, a language, attributes grouped by
 * namespace, and an ordered list of child nodes that can mix elements and text. Attribute lookups
 * try the element's own namespace first and the empty namespace second. Child searches filter
 * getChildElements by exact name and namespace, either one level down or recursively in document
 * order. getText, equals, hashCode and toString walk the whole subtree, so their cost grows with
 * its size.
 */
package app.xml;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;


import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class ElementNode extends Node
{
	@NotNull
	public final String name;
	@NotNull
	public final String namespace;
	@NotNull
	public final String lang;
	/**
	 * The outer key is a namespace URI, with "" for no namespace; the inner key is an attribute's
	 * local name, mapped to its value.
	 */
	@NotNull
	public final Map<String, Map<String, String>> attributes;
	@NotNull
	public final List<Node> children;

	// Each bit set in mask replaces that argument with its default value.
	public ElementNode(String name, String namespace, String lang, Map attributes, List children, int mask, DefaultConstructorMarker marker)
	{
		// Bit 1 is not checked, so name always comes from the argument; mask 6, for instance,
		// replaces namespace and lang with "" and keeps the given attributes and children.
		this(name, (mask & 2) != 0 ? "" : namespace, (mask & 4) != 0 ? "" : lang, (mask & 8) != 0 ? MapsKt.emptyMap() : attributes, (mask & 16) != 0 ? CollectionsKt.emptyList() : children);
	}

	@Nullable
	public final String getAttribute(@NotNull String name)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		// For an element in namespace "urn:a" whose unprefixed attribute is stored under "", this
		// lookup misses and the second one finds it; when the element's namespace is "", both
		// lookups read the same map.
		String value = this.getAttributeInNamespace(name, this.namespace);
		if (value == null)
		{
			value = this.getAttributeInNamespace(name, "");
		}

		return value;
	}

	@Nullable
	public final String getAttributeInNamespace(@NotNull String name, @NotNull String namespace)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		// Yields null either when no attributes exist in that namespace or when the name is
		// missing from it.
		Map map = this.attributes.get(namespace);
		String value;
		if (map != null)
			value = (String) map.get(name);
		else
		{
			value = null;
		}

		return value;
	}

	@Nullable
	public final ElementNode findChild(@NotNull String name, @NotNull String namespace)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		// Builds the full list of matches, then takes the first in child order, or null when none
		// match.
		return CollectionsKt.firstOrNull(this.findChildren(name, namespace));
	}

	@NotNull
	public final List<ElementNode> findChildren(@NotNull String name, @NotNull String namespace)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		// Only direct element children are examined; text children never match, and names and
		// namespaces must be exactly equal, including case.
		Iterable elements = this.getChildElements();
		Collection matches = (Collection) (new ArrayList());
		Iterator iterator = elements.iterator();

		while (iterator.hasNext())
		{
			Object item = iterator.next();
			ElementNode element = (ElementNode) item;
			boolean matched;
			if (Intrinsics.areEqual((Object) element.name, (Object) name) && Intrinsics.areEqual((Object) element.namespace, (Object) namespace))
			{
				matched = true;
			}
			else
			{
				matched = false;
			}

			if (matched)
			{
				matches.add(item);
			}
		}

		return (List) matches;
	}

	@NotNull
	public final List<ElementNode> findDescendants(@NotNull String name, @NotNull String namespace)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		List result = (List) (new ArrayList());
		Iterator iterator = this.getChildElements().iterator();

		while (true)
		{
			while (iterator.hasNext())
			{
				ElementNode element = (ElementNode) iterator.next();
				if (Intrinsics.areEqual((Object) element.name, (Object) name) && Intrinsics.areEqual((Object) element.namespace, (Object) namespace))
				{
					result.add(element);
				}

				// Descendants are searched after the element itself is checked, giving pre-order:
				// for a matching A that holds a matching B, followed by a matching sibling C, the
				// result is [A, B, C]. Recursion depth follows the tree depth.
				result.addAll(element.findDescendants(name, namespace));
			}

			return result;
		}
	}

	@Nullable
	public final String getId()
	{
		String id = this.getAttribute("id");
		if (id == null)
		{
			// Falls back to an id attribute in the XML namespace, that is xml:id, only when both
			// the own-namespace and no-namespace lookups fail.
			id = this.getAttributeInNamespace("id", "http://www.w3.org/XML/1998/namespace");
		}

		return id;
	}

	@NotNull
	public final String getLanguage()
	{
		return this.lang;
	}

	@NotNull
	public final String getLocalName()
	{
		return this.name;
	}

	@NotNull
	public final String getNamespaceUri()
	{
		return this.namespace;
	}

	@Nullable
	public final String getTrailingText()
	{
		// Only the last child is inspected: an empty child list, or a last child that is an
		// element, yields null even if earlier children are text.
		Object child = CollectionsKt.lastOrNull((List) this.children);
		TextNode none = (TextNode) null;

		if (!(child instanceof TextNode))
		{
			child = none;
		}

		TextNode textNode = (TextNode) child;
		String text;
		if (textNode != null)
		{
			text = textNode.component1();
		}
		else
		{
			text = null;
		}

		return text;
	}

	public ElementNode(@NotNull String name, @NotNull String namespace, @NotNull String lang, @NotNull Map<String, ? extends Map<String, String>> attributes, @NotNull List<? extends Node> children)
	{
		// Node's marker constructor only delegates to its no-argument constructor.
		super((DefaultConstructorMarker) null);
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		Intrinsics.checkNotNullParameter(lang, "lang");
		Intrinsics.checkNotNullParameter(attributes, "attributes");
		Intrinsics.checkNotNullParameter(children, "children");
		this.name = name;
		this.namespace = namespace;
		this.lang = lang;
		// The map and list are stored as given, not copied, so later changes by the caller show
		// through this node.
		this.attributes = (Map) attributes;
		this.children = (List) children;
	}

	@NotNull
	public final List<ElementNode> getChildElements()
	{
		// Returns a new list on each call, keeping the order of the element children.
		Iterable source = this.children;
		Collection elements = (Collection) (new ArrayList());
		Iterator iterator = source.iterator();

		while (iterator.hasNext())
		{
			Object item = iterator.next();
			if (item instanceof ElementNode)
			{
				elements.add(item);
			}
		}

		return (List) elements;
	}

	@NotNull
	public final Map<String, Map<String, String>> getAttributeMap()
	{
		return this.attributes;
	}

	@NotNull
	public final List<Node> getChildList()
	{
		return this.children;
	}

	// Concatenates the text of all text nodes below this element, in document order.
	@NotNull
	public final String getText()
	{
		StringBuilder text = new StringBuilder();
		Iterator iterator = this.children.iterator();

		while (true)
		{
			while (true)
			{
				while (true)
				{
					if (!iterator.hasNext())
					{
						String result = text.toString();
						return result;
					}

					Object item = iterator.next();
					Node child = (Node) item;
					// Child nodes that are neither text nor elements add nothing. For children
					// [text "a", element holding text "b", text "c"] the result is "abc".
					if (child instanceof TextNode)
					{
						text.append(((TextNode) child).component1());
						break;
					}

					if (child instanceof ElementNode)
					{
						text.append(((ElementNode) child).getText());
						break;
					}
				}
			}
		}
	}

	// Each bit set in mask keeps the current value of that argument instead of the given one.
	public static ElementNode copy(ElementNode elementNode, String name, String namespace, String lang, Map attributes, List children, int mask, Object marker)
	{
		// For example, mask 16 keeps the current children and takes name, namespace, lang and
		// attributes from the arguments.
		return elementNode.copy((mask & 1) != 0 ? elementNode.name : name, (mask & 2) != 0 ? elementNode.namespace : namespace, (mask & 4) != 0 ? elementNode.lang : lang, (mask & 8) != 0 ? elementNode.attributes : attributes, (mask & 16) != 0 ? elementNode.children : children);
	}

	@NotNull
	public final ElementNode copy(@NotNull String name, @NotNull String namespace, @NotNull String lang, @NotNull Map<String, ? extends Map<String, String>> attributes, @NotNull List<? extends Node> children)
	{
		Intrinsics.checkNotNullParameter(name, "name");
		Intrinsics.checkNotNullParameter(namespace, "namespace");
		Intrinsics.checkNotNullParameter(lang, "lang");
		Intrinsics.checkNotNullParameter(attributes, "attributes");
		Intrinsics.checkNotNullParameter(children, "children");
		return new ElementNode(name, namespace, lang, attributes, children);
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
	public final String getLang()
	{
		return this.lang;
	}

	@NotNull
	public final Map<String, Map<String, String>> getAttributes()
	{
		return this.attributes;
	}

	@Override
	public boolean equals(@Nullable Object o)
	{
		boolean result;
		found:
		{
			if (this != o)
			{
				if (o instanceof ElementNode)
				{
					ElementNode other = (ElementNode) o;

					// Attribute maps and child lists compare with their own equals, so two
					// elements are equal only when their entire subtrees match.
					if (Intrinsics.areEqual((Object) this.name, (Object) other.name) && Intrinsics.areEqual((Object) this.namespace, (Object) other.namespace) && Intrinsics.areEqual((Object) this.lang, (Object) other.lang) && Intrinsics.areEqual(this.attributes, other.attributes) && Intrinsics.areEqual(this.children, other.children))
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

	@NotNull
	public final List<Node> getChildren()
	{
		return this.children;
	}

	@Override
	public int hashCode()
	{
		String field = this.name;
		int childrenHash = 0;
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

		field = this.lang;
		int langHash;

		if (field != null)
		{
			langHash = field.hashCode();
		}
		else
		{
			langHash = 0;
		}

		Map attributeMap = this.attributes;
		int attributesHash;

		if (attributeMap != null)
		{
			attributesHash = attributeMap.hashCode();
		}
		else
		{
			attributesHash = 0;
		}

		List childList = this.children;
		if (childList != null)
		{
			childrenHash = childList.hashCode();
		}

		// Chains the hashes of name, namespace, lang, attributes and children, multiplying by 31
		// between steps; the children term hashes every child, so each call walks the whole
		// subtree and nothing is cached.
		return (((namespaceHash + nameHash * 31) * 31 + langHash) * 31 + attributesHash) * 31 + childrenHash;
	}

	@Override
	@NotNull
	public String toString()
	{
		// Children print through their own toString, so the output nests the full subtree.
		StringBuilder builder = new StringBuilder();
		builder.append("ElementNode(name=");
		builder.append(this.name);
		builder.append(", namespace=");
		builder.append(this.namespace);
		builder.append(", lang=");
		builder.append(this.lang);
		builder.append(", attributes=");
		builder.append(this.attributes);
		builder.append(", children=");
		builder.append(this.children);
		builder.append(")");
		return builder.toString();
	}
}
