/*
 * A read-write property that calls its source on every read until a value is assigned; after that,
 * reads return the assigned value. Setting null stores NullMarker's marker, so later reads return
 * null without calling the source.
 */
package app.lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import kotlin.properties.ReadWriteProperty;

import kotlin.reflect.KProperty;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PlainLazy<T> implements ReadWriteProperty<Object, T> {
  @NotNull public final Function0<T> initializer;
  @Nullable public volatile Object value;
  public final boolean isInitialized() {
    return (value != null);
  }
  @Override
  @org.jetbrains.annotations.Nullable public T getValue(@Nullable final Object thisRef,
      @NotNull final KProperty<?> property) {
    Intrinsics.checkNotNullParameter(property,"property");
    // no caching: the source is asked each time until a value has been set
    return (value != null ? NullMarker.unwrap(value) : initializer.invoke());
  }
  @Override
  public void setValue(@Nullable final Object thisRef, @NotNull final KProperty<?> property,
      final T value) {
    Intrinsics.checkNotNullParameter(property,"property");
    this.value = NullMarker.wrap(value);
  }
  public PlainLazy(@NotNull Function0<? extends T> source) {
    Intrinsics.checkNotNullParameter(source,"source");
    // The cast widens Function0<? extends T> to Function0<T>. This holds because the function is
    // only invoked to produce values.
    this.initializer = (Function0<T>)source;
  }
}
