/*
 * Tests LookupMap and DefaultLookupMap, which index an array of elements by a key function, and
 * the flatMap extension on Result for both success and failure.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

import app.mapping.DefaultLookupMap;
import app.mapping.LookupMap;
import app.mapping.Result;
import app.mapping.ResultKt;

/** Lookup maps (later duplicate wins, null keys, defaults) and Result.flatMap. */
public class MappingTest {

    @Test
    public void lookupMapKeysElementsAndFallsBack() {
        String[] words = {"apple", "avocado", "banana"};
        LookupMap<Character, String> byInitial = new LookupMap<>(words, w -> w.charAt(0));
        // apple and avocado both map to 'a', and the later element replaces the earlier one.
        assertEquals("avocado", byInitial.get('a'));
        // Keys come out in first-seen order, with the repeated key listed once.
        assertEquals(Arrays.asList('a', 'b'), Arrays.asList(byInitial.keys().toArray()));
        // A null key returns null rather than throwing.
        assertNull(byInitial.get(null));
        assertNull(byInitial.get('z'));

        DefaultLookupMap<Character, String> withDefault = new DefaultLookupMap<>(words, w -> w.charAt(0), "none");
        assertEquals("banana", withDefault.get('b'));
        assertEquals("none", withDefault.get('z'));
        // lookup with a null key also gives the default.
        assertEquals("none", withDefault.lookup(null));
    }

    @Test
    public void flatMapTransformsSuccessesAndPassesFailuresOn() {
        Result<Integer, String> ok = Result.Companion.success(2);
        Result<String, String> mapped = ResultKt.flatMap(ok, v -> Result.Companion.success("n" + v));
        assertTrue(mapped.isSuccess());
        assertEquals("n2", mapped.getSuccess());

        Result<Integer, String> failed = Result.Companion.failure("bad");
        // The throwing mapper proves flatMap skips it on a failure and passes the failure value
        // through unchanged.
        Result<String, String> passed = ResultKt.flatMap(failed, v -> {
            throw new AssertionError("not called on failure");
        });
        assertFalse(passed.isSuccess());
        assertEquals("bad", passed.getFailure());
    }
}
