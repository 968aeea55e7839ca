/*
 * Builds an asynchronous load from chained setters and runs it through TaskExecutor, sending the
 * task's result to callbacks and to optional LiveData. Each setter stores the task, one of the
 * three callbacks or the loading flag, and returns the same instance, so calls can be chained
 * before load() or into(). into() wraps the task's result in a DataResult, turns it into a
 * LoadState and picks a callback by the kind of state. load() is into() with no LiveData.
 */
package cn.selnotia.app.android.arch.utils

import androidx.annotation.MainThread
import androidx.lifecycle.MutableLiveData
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import livedata.DataResult
import state.LoadState
import qx.TaskExecutor
import java.util.concurrent.Callable

/**
 * 该类旨在简单的设置需要异步加载的loader，只需要设置任务给，不需要维护LiveData，将在内部管理
 * @param T return type of loader task
 */
class SimpleLoader<T> {
    /**
     * Must be set through loadTask() before load() or into() runs the task; as a lateinit property
     * it throws if it is read while unset.
     */
    private lateinit var loadTask: () -> T
    private var onSuccess: ((T) -> Unit)? = null
    private var onFailure: (() -> Unit)? = null
    private var onCancel: (() -> Unit)? = null

    /**
     * Passed to TaskExecutor.execute together with the state LiveData. It is true unless
     * disableLoading() or setShowLoading(false) has been called.
     */
    private var showLoading = true

    fun onFailure(block: () -> Unit): SimpleLoader<T> {
        this.onFailure = block
        return this
    }

    fun loadTask(block: () -> T): SimpleLoader<T> {
        this.loadTask = block
        return this
    }

    fun onSuccess(block: (T) -> Unit): SimpleLoader<T> {
        this.onSuccess = block
        return this
    }

    @MainThread
    fun load() {
        into(null, null)
    }

    fun onCancel(block: () -> Unit): SimpleLoader<T> {
        this.onCancel = block
        return this
    }

    fun disableLoading() : SimpleLoader<T> {
        showLoading = false
        return this
    }

    fun setShowLoading(show:Boolean): SimpleLoader<T> {
        showLoading = show
        return this
    }

    @MainThread
    fun into(
        dataLiveData: MutableLiveData<T>?,
        stateLiveData: MutableLiveData<LoadState>? = null
    ) {
        TaskExecutor.execute(stateLiveData, showLoading) {
            ThreadPool.b {
                val ret: DataResult<out T?> = DataResult.call(Callable { loadTask.invoke() })
                val state = LoadState.of(ret)
                // On success, onSuccess runs before the value is posted to dataLiveData. The cast
                // is unchecked because DataResult holds T?.
                if (state is LoadState.SuccessState<*>) {
                    @Suppress("UNCHECKED_CAST")
                    val data = ret.data as T
                    onSuccess?.invoke(data)
                    dataLiveData?.postValue(data)
                } else if (state is LoadState.ErrorState<*>) {
                    onFailure?.invoke()
                } else if (state is LoadState.ServerErrorState || state is LoadState.NetworkErrorState) {
                    onCancel?.invoke()
                }
                // The state is posted after whichever callback ran, whatever the kind of state.
                stateLiveData?.postValue(state)
            }
        }
    }
}
