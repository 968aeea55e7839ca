/*
 * Creates Kovenant LazyPromise instances from an initializer, with an optional context.
 */
package app.lazy;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import nl.komponents.kovenant.properties.LazyPromise;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import nl.komponents.kovenant.Context;

public final class LazyPromises {
  public static LazyPromise lazyPromise$default(Context context, Function0 initializer, int i, Object obj) {
    if (obj != null) {
      throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: lazyPromise");
    }
    // Bit 0 of the mask marks the context argument as omitted, so the context is replaced by null.
    // For example, i = 1 yields lazyPromise(null, initializer). A non-null obj is rejected above.
    if ((i & 1) != 0) {
      context = null;
    }
    return lazyPromise(context, initializer);
  }
  @NotNull public static final <T> LazyPromise<T> lazyPromise(@Nullable Context context, @NotNull Function0<? extends T> initializer) {
    Intrinsics.checkNotNullParameter(initializer, "initializer");
    return new LazyPromise<T>(context, initializer);
  }
}
