// Stand-in for Readium's JSON extensions (org.readium.r2.shared.extensions, JSON.kt: putIfNotEmpty),
// as the class JSONKt that Kotlin compiles the file-level functions into.
package org.readium.r2.shared.extensions;

import org.readium.r2.shared.JSONable;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class JSONKt {

    private JSONKt() {
    }

    /** Puts the JSON of the value unless it is empty. */
    public static void putIfNotEmpty(JSONObject json, String name, JSONable jsonable) throws JSONException {
        if (jsonable == null) {
            return;
        }
        JSONObject value = jsonable.toJSON();
        if (value.length() > 0) {
            json.put(name, value);
        }
    }

    /** Puts the collection as a JSON array unless it is empty; JSONable items are written as JSON. */
    public static void putIfNotEmpty(JSONObject json, String name, List<?> collection) throws JSONException {
        if (collection == null || collection.isEmpty()) {
            return;
        }
        JSONArray array = new JSONArray();
        for (Object item : collection) {
            array.put(item instanceof JSONable ? ((JSONable) item).toJSON() : item);
        }
        json.put(name, array);
    }
}
