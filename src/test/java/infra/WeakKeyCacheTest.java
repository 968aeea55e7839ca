/*
 * Checks that WeakKeyCache calls its factory once per distinct key and matches keys by equals; the
 * built list records every factory call.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import app.cache.weak.WeakKeyCache;

/** Weak-key cache: one factory call per key, keys matched by equals. */
public class WeakKeyCacheTest {

    @Test
    public void factoryRunsOncePerKey() {
        List<String> built = new ArrayList<>();
        WeakKeyCache<String, StringBuilder> cache = new WeakKeyCache<>(key -> {
            built.add(key);
            return new StringBuilder(key);
        });
        String a = "a";
        String b = "b";
        StringBuilder first = cache.get(a);
        // A distinct String equal to a hits the existing entry; the local a keeps the weak key
        // reachable, so the entry stays.
        assertSame(first, cache.get(new String("a")));
        assertEquals("b", cache.get(b).toString());
        assertSame(first, cache.get(a));
        assertEquals(List.of("a", "b"), built);
    }
}
