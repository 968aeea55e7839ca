package app.mapping;

import org.jetbrains.annotations.NotNull;

/**
 * Either a success value S or a failure value F.
 */
public final class Result<S, F> {

    public static final Companion Companion = new Companion();

    private final boolean success;
    private final S successValue;
    private final F failureValue;

    private Result(boolean success, S successValue, F failureValue) {
        this.success = success;
        this.successValue = successValue;
        this.failureValue = failureValue;
    }

    public boolean isSuccess() {
        return success;
    }

    /** The success value; null on a failure. */
    public S getSuccess() {
        return successValue;
    }

    /** The failure value; null on a success. */
    public F getFailure() {
        return failureValue;
    }

    public static final class Companion {

        private Companion() {
        }

        @NotNull
        public <S, F> Result<S, F> success(S value) {
            return new Result<>(true, value, null);
        }

        @NotNull
        public <S, F> Result<S, F> failure(F value) {
            return new Result<>(false, null, value);
        }
    }
}
