/*
 * Wraps a map for lookup by key, built from a given map or from an array whose keys come from
 * keySelector. get, getOrNull and the deprecated lookup all answer alike: null for a null key or
 * an absent key, otherwise the stored value.
 */
package app.mapping;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import kotlin.ReplaceWith;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 查找对应表的实现。
 */
public class LookupMap<K, E> {

    @NotNull
    public final Map<K, E> map;

    public LookupMap(@NotNull Map<K, ? extends E> map) {
        // The given map is kept by reference, so later changes to it show through here; the cast
        // only lets the wider ? extends E map be read as E.
        this.map = (Map<K, E>) map;
    }

    public LookupMap(@NotNull E[] elements, @NotNull Function1<? super E, ? extends K> keySelector) {
        this(buildMap(elements, keySelector));
    }

    @NotNull
    public final Set<K> keys() {
        return map.keySet();
    }

    @NotNull
    public final Map<K, E> getMap() {
        return map;
    }

    /**
     * @return 如果 [key] 存在于 map 中，则返回对应的值，否则返回 null
     */
    @kotlin.Deprecated(message = "Use `Enum(\"value\")` instead", replaceWith = @ReplaceWith(expression = "get(key)", imports = {}))
    @Nullable
    public E lookup(@Nullable K key) {
        return getOrNull(key);
    }

    /**
     * @return 如果 [key] 存在于 map 中，则返回对应的值，否则返回 null
     */
    @Nullable
    public E get(@Nullable K key) {
        return getOrNull(key);
    }

    /**
     * @return 如果 [key] 存在于 map 中，则返回对应的值，否则返回 null
     */
    @Nullable
    public E getOrNull(@Nullable K key) {
        return key == null ? null : map.get(key);
    }

    // 以 keySelector 算出的键按数组顺序建表，容量至少为 16
    private static <K, E> Map<K, E> buildMap(@NotNull E[] elements, @NotNull Function1<? super E, ? extends K> keySelector) {
        // When a later element's key repeats an earlier one, it replaces the value but keeps the
        // first insertion position, because LinkedHashMap keeps insertion order on a re-put.
        Map<K, E> map = new LinkedHashMap<K, E>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(elements.length), 16));
        for (E element : elements) {
            map.put(keySelector.invoke(element), element);
        }
        return map;
    }
}
