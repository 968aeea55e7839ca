package thirdload

/**
 * The answer of a third-party load: the data with its extra, or the error with the platform's
 * error code.
 */
interface LoadCallback<T> {
    fun onLoaded(data: T, extra: Any?)

    fun onError(throwable: Throwable, code: String?)
}
