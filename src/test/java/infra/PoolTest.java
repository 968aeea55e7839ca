/*
 * Tests the pools that FactoryPools builds on androidx Pools.Pool, plus ReleaseGuard and LogUtil
 * tag truncation. An empty simple pool creates through its factory, and a released item is handed
 * back on the next acquire. An item's guard throws IllegalStateException when the item is used
 * after release. The list pool hands out lists emptied of earlier contents.
 */
package infra;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import androidx.core.util.Pools;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.pool.FactoryPools;
import app.pool.LogUtil;
import app.pool.ReleaseGuard;

/** Object pools: size limit, factory fallback, release guards and list reset. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class PoolTest {

    /**
     * Pooled test item that owns its guard, so the test can see whether the pool has marked it
     * released.
     */
    static final class Item implements FactoryPools.Poolable {
        final ReleaseGuard guard = ReleaseGuard.create();

        @Override
        public ReleaseGuard getGuard() {
            return guard;
        }
    }

    @Test
    public void poolReusesUpToItsSizeAndGuardsReleasedItems() {
        int[] created = {0};
        // Pool holding at most one item; the counter records each factory call.
        Pools.Pool<Item> pool = FactoryPools.simplePool(1, () -> {
            created[0]++;
            return new Item();
        });
        Item first = pool.acquire();
        Item second = pool.acquire();
        // The pool starts empty, so both acquires go to the factory.
        assertEquals(2, created[0]);
        assertTrue(pool.release(first));
        assertFalse("a full pool drops the instance", pool.release(second));
        // The dropped item is still marked released, so checking its guard throws.
        try {
            second.getGuard().throwIfReleased();
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(first, pool.acquire());
        // Acquiring the item cleared its released mark, so this check does not throw.
        first.getGuard().throwIfReleased();
        // The pool is empty again, so this acquire makes a fresh instance, the third factory call.
        assertNotSame(first, pool.acquire());
        assertEquals(3, created[0]);
    }

    @Test
    public void listPoolHandsOutEmptyLists() {
        Pools.Pool<List<String>> pool = FactoryPools.createListPool(2);
        List<String> list = pool.acquire();
        list.add("x");
        pool.release(list);
        List<String> again = pool.acquire();
        assertSame(list, again);
        // The same list instance comes back, with the element added earlier gone.
        assertTrue(again.isEmpty());
    }

    @Test
    public void throwingGuardChainsTheReleaseAndTagsAreCut() {
        ReleaseGuard.ThrowingGuard guard = new ReleaseGuard.ThrowingGuard();
        guard.setReleased(true);
        try {
            guard.throwIfReleased();
            fail();
        } catch (IllegalStateException e) {
            // The exception's cause carries the message Released, tying the failure to the earlier
            // setReleased(true).
            assertEquals("Released", e.getCause().getMessage());
        }
        guard.setReleased(false);
        guard.throwIfReleased();

        // A 200-character tag is cut to MAX_TAG_LENGTH, while a short tag passes through
        // unchanged.
        String longTag = new String(new char[200]).replace('\0', 't');
        assertEquals(LogUtil.MAX_TAG_LENGTH, LogUtil.truncateTag(longTag).length());
        assertEquals("short", LogUtil.truncateTag("short"));
    }
}
