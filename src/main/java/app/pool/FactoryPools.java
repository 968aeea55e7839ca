/*
 * Wraps androidx pools so that acquire never returns null: an empty pool falls back to a Factory,
 * and release runs a Resetter before handing the object back. Poolable objects carry a
 * ReleaseGuard. It is marked released on release and cleared on acquire, which lets code holding a
 * stale reference detect reuse. List pools clear each list as it is returned.
 */
package app.pool;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public final class FactoryPools {
  public static final String TAG = "FactoryPools";
  public static final int DEFAULT_POOL_SIZE = 20;

  /**
   * One shared instance serves every type through noopResetter, which works because it never
   * touches the object.
   */
  public static final Resetter<Object> NOOP_RESETTER =
      new Resetter<Object>() {
        @Override
        public void reset(@NonNull Object object) {
          // Do nothing.
        }
      };

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> simplePool(int size,
      @NonNull Factory<T> factory) {
    // SimplePool does no locking, so this variant suits single-thread use; synchronizedPool below
    // is the locked version.
    Pools.Pool<T> pool = new Pools.SimplePool<>(size);
    return wrapPool(pool, factory);
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> synchronizedPool(int size,
      @NonNull Factory<T> factory) {
    Pools.Pool<T> pool = new Pools.SynchronizedPool<>(size);
    return wrapPool(pool, factory);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createListPool(int size) {
    // Holds up to size lists. A release on a full pool is refused and the list is dropped, though
    // it has already been cleared.
    Pools.Pool<List<T>> pool = new Pools.SynchronizedPool<>(size);
    Factory<List<T>> factory = new Factory<List<T>>() {
      @NonNull
      @Override
      public List<T> create() {
        return new ArrayList<>();
      }
    };
    Resetter<List<T>> resetter = new Resetter<List<T>>() {
      @Override
      public void reset(@NonNull List<T> object) {
        object.clear();
      }
    };

    return wrapPool(pool, factory, resetter);
  }

  @NonNull
  public static <T> Pools.Pool<List<T>> createDefaultListPool() {
    return createListPool(DEFAULT_POOL_SIZE);
  }

  @NonNull
  public static <T extends Poolable> Pools.Pool<T> wrapPool(@NonNull Pools.Pool<T> pool,
      @NonNull Factory<T> factory) {
    return wrapPool(pool, factory, FactoryPools.<T>noopResetter());
  }

  @NonNull
  public static <T> Pools.Pool<T> wrapPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
      @NonNull Resetter<T> resetter) {
    return new FactoryPool<>(pool, factory, resetter);
  }

  @NonNull
  public static <T> Resetter<T> noopResetter() {
    // This unchecked cast is harmless because NOOP_RESETTER ignores its argument.
    return (Resetter<T>) NOOP_RESETTER;
  }

  public static final class FactoryPool<T> implements Pools.Pool<T> {
    @NonNull
    public final Factory<T> factory;
    @NonNull
    public final Resetter<T> resetter;
    @NonNull
    public final Pools.Pool<T> pool;

    public FactoryPool(@NonNull Pools.Pool<T> pool, @NonNull Factory<T> factory,
        @NonNull Resetter<T> resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public T acquire() {
      T result = pool.acquire();
      // A null result means the pool is empty, so a new object is built and its class is logged at
      // verbose level.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getGuard().setReleased(false);
      }
      return result;
    }

    @Override
    public boolean release(@NonNull T instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getGuard().setReleased(true);
      }
      // Reset runs before pool.release, so the object is cleared even when the pool refuses it,
      // and the pool's answer is returned.
      resetter.reset(instance);
      return pool.release(instance);
    }
  }

  public interface Poolable {
    @NonNull
    ReleaseGuard getGuard();
  }

  public interface Factory<T> {
    T create();
  }

  public interface Resetter<T> {
    void reset(@NonNull T object);
  }
}
