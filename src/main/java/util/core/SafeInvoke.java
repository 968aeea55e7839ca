/*
 * Runs a closure and replaces any thrown Exception with a fallback: a supplied default or null.
 */
package util.core;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class SafeInvoke {

    public static final <T> T runOrDefault(T defaultValue, @NotNull Function0<? extends T> closure) {
        Intrinsics.checkNotNullParameter(closure,"closure");
        T result = defaultValue;

        try {
            // Only Exception subclasses are caught, so Errors still propagate; a closure that
            // returns null yields null, not the default.
            result = closure.invoke();
        } catch (Exception e) {
            // failures fall back to the default value
        }

        return result;
    }

    @Nullable
    public static final <T> T runOrNull(@NotNull Function0<? extends T> closure) {
        Intrinsics.checkNotNullParameter(closure,"closure");
        T result = null;

        try {
            result = closure.invoke();
        } catch (Exception e) {
            // failures yield null
        }

        return result;
    }
}
