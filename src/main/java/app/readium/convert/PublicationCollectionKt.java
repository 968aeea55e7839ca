/*
 * Helpers over lists of publication collections: find the first or all collections with a given
 * role, and serialise the list into a JSON object keyed by role. toJSONObject starts from a new
 * object and delegates to appendToJSONObject, which groups by role before writing.
 */
package app.readium.convert;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;
import org.readium.r2.shared.JSONable;
import org.readium.r2.shared.extensions.JSONKt;
import org.readium.r2.shared.publication.PublicationCollection;

public final class PublicationCollectionKt {
    @NotNull
    public static final JSONObject toJSONObject(@NotNull List<PublicationCollection> list) throws JSONException {
        Intrinsics.checkNotNullParameter(list, "$this$toJSONObject");
        return appendToJSONObject(list, new JSONObject());
    }

    @Nullable
    public static final PublicationCollection firstWithRole(@NotNull List<PublicationCollection> list, @NotNull String role) {
        Intrinsics.checkNotNullParameter(list, "$this$firstWithRole");
        Intrinsics.checkNotNullParameter(role, "role");
        Iterator<PublicationCollection> iterator = list.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return null;
            }
            Object next = iterator.next();
            if (Intrinsics.areEqual((Object) ((PublicationCollection) next).getRole(), (Object) role)) {
                return (PublicationCollection) next;
            }
        }
    }

    @NotNull
    public static final JSONObject appendToJSONObject(@NotNull List<PublicationCollection> list, @NotNull JSONObject jsonObject) throws JSONException {
        Intrinsics.checkNotNullParameter(list, "$this$appendToJSONObject");
        Intrinsics.checkNotNullParameter(jsonObject, "jsonObject");
        // Groups the collections by role, keeping insertion order
        Map linkedHashMap = new LinkedHashMap();
        for (Object collection : list) {
            String key = ((PublicationCollection) collection).getRole();
            // Collections with the same role share one list, created the first time that role is
            // seen.
            Object arrayList = linkedHashMap.get(key);
            if (arrayList == null) {
                arrayList = new ArrayList();
                linkedHashMap.put(key, arrayList);
            }
            ((List) arrayList).add(collection);
        }
        for (Map.Entry entry : (Set<Map.Entry>) linkedHashMap.entrySet()) {
            String key = (String) entry.getKey();
            List list2 = (List) entry.getValue();
            // A role with exactly one collection is written as a single object, otherwise as an
            // array. Roles a, b, a give key a with two entries and key b with one, in that key
            // order.
            if (list2.size() == 1) {
                JSONKt.putIfNotEmpty(jsonObject, key, (JSONable) CollectionsKt.first(list2));
            } else {
                JSONKt.putIfNotEmpty(jsonObject, key, list2);
            }
        }
        return jsonObject;
    }

    @NotNull
    public static final List<PublicationCollection> findAllWithRole(@NotNull List<PublicationCollection> list, @NotNull String role) {
        Intrinsics.checkNotNullParameter(list, "$this$findAllWithRole");
        Intrinsics.checkNotNullParameter(role, "role");
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (Intrinsics.areEqual((Object) ((PublicationCollection) obj).getRole(), (Object) role)) {
                arrayList.add(obj);
            }
        }
        return arrayList;
    }
}
