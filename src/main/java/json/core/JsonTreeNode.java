/*
 * Declares a read-only view of one JSON tree node: type tests, size, child lookup by field name,
 * index or JSON Pointer, and traverse() to stream the subtree back as a JsonParser.
 */
package json.core;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonToken;

import com.fasterxml.jackson.core.JsonPointer;
import com.fasterxml.jackson.core.ObjectCodec;

import java.util.Iterator;

public interface JsonTreeNode
{
    public JsonParser traverse();

    public JsonParser traverse(ObjectCodec codec);

    public JsonToken asToken();

    public JsonParser.NumberType numberType();

    public boolean isMissingNode();

    public boolean isArray();

    public boolean isObject();

    public boolean isValueNode();

    public boolean isContainerNode();

    public int size();

    public Iterator<String> fieldNames();

    public JsonTreeNode get(String fieldName);

    public JsonTreeNode path(String fieldName);

    public JsonTreeNode get(int index);

    public JsonTreeNode path(int index);

    public JsonTreeNode at(JsonPointer ptr);

    public JsonTreeNode at(String jsonPtrExpr) throws IllegalArgumentException;
}
