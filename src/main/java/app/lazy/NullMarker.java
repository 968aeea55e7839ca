package app.lazy;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.Nullable;

public final class NullMarker {
  // stands in for a stored null so that it can be told apart from an unset value
  public static final Object NULL_MARKER = new Object();
  @Nullable public static final <V> V unwrap(@Nullable Object $receiver) {
    return (Intrinsics.areEqual($receiver,NULL_MARKER) ? (V)null : (V)($receiver));
  }
  /**
   * wrap(null) gives NULL_MARKER and unwrap(NULL_MARKER) gives null; every other value passes
   * through both unchanged.
   */
  public static final <V> V wrap(V $receiver) {
    return ($receiver == null ? (V)NULL_MARKER : ($receiver));
  }
}
