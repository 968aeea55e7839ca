package app.mapping

/**
 * The outcome of an operation: a success value or a failure value. ByteStreamResult is this class
 * under another name.
 */
class Result<out S, out F> private constructor(
    private val value: S?,
    private val error: F?,
    val isSuccess: Boolean
) {

    val isFailure: Boolean get() = !isSuccess

    val success: S? get() = value

    val failure: F? get() = error

    companion object {
        @JvmStatic
        fun <S, F> success(success: S): Result<S, F> = Result(success, null, true)

        @JvmStatic
        fun <S, F> failure(failure: F): Result<S, F> = Result(null, failure, false)
    }
}
