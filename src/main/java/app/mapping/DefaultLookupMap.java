/*
 * Adds a fallback value on top of the base key lookup. get, getOrDefault and the deprecated lookup
 * all return defaultValue whenever the base getOrNull yields null, which covers a null key, a
 * missing key and a key mapped to null. The array constructor builds its map the same way the base
 * class does, then passes it to the map constructor.
 */
package app.mapping;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ReplaceWith;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * 带默认值的查找对应表的实现。
 */
public class DefaultLookupMap<K, E> extends LookupMap<K, E> {

    public final E defaultValue;

    public DefaultLookupMap(@NotNull Map<K, ? extends E> map, E defaultValue) {
        super(map);
        this.defaultValue = defaultValue;
    }

    public DefaultLookupMap(@NotNull E[] elements, @NotNull Function1<? super E, ? extends K> keySelector, E defaultValue) {
        this(buildMap(elements, keySelector), defaultValue);
    }

    public final E getDefaultValue() {
        return defaultValue;
    }

    /**
     * @return 如果 [key] 存在于 map 中，则返回对应的值，否则返回 defaultValue
     */
    @Override
    @kotlin.Deprecated(message = "Use `Enum(\"value\")` instead", replaceWith = @ReplaceWith(expression = "getOrDefault(key)", imports = {}))
    @Nullable
    public E lookup(@Nullable K key) {
        return getOrDefault(key);
    }

    /**
     * @return 如果 [key] 存在于 map 中，则返回对应的值，否则返回 defaultValue
     */
    @Override
    public E get(@Nullable K key) {
        return getOrDefault(key);
    }

    public final E getOrDefault(@Nullable K v) {
        E ans = getOrNull(v);
        // Example: with defaultValue UNKNOWN, getOrDefault(null) gives UNKNOWN because getOrNull
        // answers null without touching the map. A key stored with a null value also gives
        // UNKNOWN, so here the two cases can't be told apart.
        return ans == null ? defaultValue : ans;
    }

    // 以 keySelector 算出的键按数组顺序建表，容量至少为 16
    private static <K, E> Map<K, E> buildMap(@NotNull E[] elements, @NotNull Function1<? super E, ? extends K> keySelector) {
        Map<K, E> map = new LinkedHashMap<K, E>(RangesKt.coerceAtLeast(MapsKt.mapCapacity(elements.length), 16));
        for (E element : elements) {
            map.put(keySelector.invoke(element), element);
        }
        return map;
    }
}
