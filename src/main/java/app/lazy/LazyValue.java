/*
 * A read-write property whose value is computed on first read, while other readers wait for it.
 * value stays null while unset; NullMarker stores a computed or assigned null as a marker, so a
 * null result still counts as set. setValue replaces the value directly; if it runs before the
 * first read, the initializer never runs.
 */
package app.lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.properties.ReadWriteProperty;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LazyValue<T> implements ReadWriteProperty<Object, T> {
  public volatile Function0<? extends T> initializer;
  @Nullable public volatile AtomicInteger initCounter = new AtomicInteger(0);
  @Nullable public volatile Object value;
  public final boolean isInitialized() {
    return (value != null);
  }
  @Override
  @org.jetbrains.annotations.Nullable public T getValue(@Nullable final Object thisRef,
      @NotNull final KProperty<?> property) {
    Intrinsics.checkNotNullParameter(property,"property");
    // the first caller runs the initializer, the others spin until the value is set
    while (!isInitialized()) {
      AtomicInteger counter = initCounter;
      // Only the thread whose increment returns 1 runs the initializer; the others keep
      // incrementing and yielding until value is set.
      if (counter != null && counter.incrementAndGet() == 1) {
        try {
          value = NullMarker.wrap(initializer.invoke());
        } catch (Throwable t) {
          // Let a later read run the initializer again.
          counter.set(0);
          throw t;
        }
        // Clears this object's references to the initializer and counter. Later reads leave the
        // loop at once because value is no longer null, so they never touch either.
        initializer = (null);
        initCounter = null;
      }
      Thread.yield();
    }
    return NullMarker.unwrap(value);
  }
  @Override
  public void setValue(@Nullable final Object thisRef, @NotNull final KProperty<?> property,
      final T value) {
    Intrinsics.checkNotNullParameter(property,"property");
    this.value = NullMarker.wrap(value);
  }
  public LazyValue(@NotNull Function0<? extends T> initializer) {
    Intrinsics.checkNotNullParameter(initializer,"initializer");
    this.initializer = initializer;
  }
}
