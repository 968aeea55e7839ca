/*
 * Chains Result values: a success passes its value to transform, whose Result is returned as is; a
 * failure skips transform and yields a new failure carrying the same value.
 */
package app.mapping;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

public final class ResultKt {
    @NotNull
    public static final <R, S, F> Result<R, F> flatMap(@NotNull Result<? extends S, ? extends F> receiver, @NotNull Function1<? super S, ? extends Result<? extends R, ? extends F>> transform) {
        if (receiver.isSuccess()) {
            return (Result<R, F>) transform.invoke(receiver.getSuccess());
        }
        return Result.Companion.failure(receiver.getFailure());
    }
}
