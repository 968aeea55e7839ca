/*
 * Holds either a value or a throwable. isSuccess looks only at error, so success(null) still
 * counts as a success.
 */
package livedata

import java.util.concurrent.Callable

/**
 * The outcome of one call: its data, or the error it threw.
 */
class DataResult<T> private constructor(val data: T?, val error: Throwable?) {
    val isSuccess: Boolean get() = error == null

    fun data(): T? = data

    companion object {
        @JvmStatic
        fun <T> success(data: T?): DataResult<T> = DataResult(data, null)

        @JvmStatic
        fun <T> failure(error: Throwable): DataResult<T> = DataResult(null, error)

        @JvmStatic
        fun <T> call(callable: Callable<T>): DataResult<T> = try {
            success(callable.call())
        } catch (e: Exception) {
            failure(e)
        }

        @JvmStatic
        fun <T> runCatching(callable: Callable<T>): DataResult<T> = call(callable)
    }
}
