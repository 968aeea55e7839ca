package state

import cn.callalin.android.core.api.exception.ApiException
import cn.callalin.android.core.api.exception.HttpException
import livedata.DataResult

/**
 * The state of a load or a task: [LoadingState] is the load in progress (callers skip a second
 * start while it holds), [SuccessState] the result, [ServerErrorState] an error answer of the
 * server (its code and message), [NetworkErrorState] a network failure, and [ErrorState] any other
 * failure.
 */
sealed class LoadState {
    class LoadingState<T> : LoadState()

    class SuccessState<T>(val data: T?) : LoadState()

    class ErrorState<T>(val error: Throwable?) : LoadState()

    class ServerErrorState(private val code: Int, private val message: String?) : LoadState() {
        fun code(): Int = code

        fun message(): String? = message
    }

    class NetworkErrorState(val error: Throwable?) : LoadState()

    companion object {
        @JvmStatic
        fun loading(): LoadState = LoadingState<Any>()

        @JvmStatic
        fun success(): LoadState = SuccessState<Any>(null)

        @JvmStatic
        fun idle(): LoadState = ServerErrorState(0, null)

        @JvmStatic
        fun from(result: DataResult<*>): LoadState {
            val error = result.error ?: return SuccessState(result.data)
            return when (error) {
                is ApiException -> ServerErrorState(error.errorCode, error.message)
                is HttpException -> NetworkErrorState(error)
                else -> ErrorState<Any>(error)
            }
        }

        @JvmStatic
        fun fromResult(result: DataResult<*>): LoadState = from(result)

        @JvmStatic
        fun of(result: DataResult<*>): LoadState = from(result)
    }
}
