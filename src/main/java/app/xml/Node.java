/*
 * Common base of ElementNode and TextNode, holding no state.
 */
package app.xml;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class Node
{
	public Node()
	{
	}

	public Node(DefaultConstructorMarker marker)
	{
		this();
	}
}
