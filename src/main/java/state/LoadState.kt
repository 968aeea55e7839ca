package state

import livedata.DataResult

/**
 * The state of a load or a task, as the screens show it.
 */
sealed class LoadState {
    class LoadingState<T> : LoadState()

    class SuccessState<T>(val data: T?) : LoadState()

    class ErrorState<T>(val error: Throwable?) : LoadState() {
        fun message(): String? = error?.message
    }

    object TaskIdle : LoadState()

    object TaskCancelled : LoadState()

    companion object {
        @JvmStatic
        fun loading(): LoadState = LoadingState<Any>()

        @JvmStatic
        fun success(): LoadState = SuccessState<Any>(null)

        @JvmStatic
        fun idle(): LoadState = TaskIdle

        @JvmStatic
        fun from(result: DataResult<*>): LoadState =
            if (result.isSuccess) SuccessState(result.data) else ErrorState<Any>(result.error)

        @JvmStatic
        fun fromResult(result: DataResult<*>): LoadState = from(result)

        @JvmStatic
        fun of(result: DataResult<*>): LoadState = from(result)
    }
}
