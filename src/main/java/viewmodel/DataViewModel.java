/*
 * Runs the stored ApiRequest on the disk-IO executor at each load, posting the result to data and
 * a success or failure state to loadState. A generation count ties each run to its load, so only
 * the newest load's outcome is published.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import request.ApiRequest;
import livedata.DataResult;
import state.LoadState;

/**
 * Runs one ApiRequest off the main thread and publishes its result and state.
 */
public class DataViewModel<T> extends ViewModel2 {
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private final MutableLiveData<T> data = new MutableLiveData<>();
    private ApiRequest<T> dataSource;
    private volatile int generation;

    public DataViewModel(@NonNull Application application) {
        super(application);
    }

    public void setDataSource(ApiRequest<T> dataSource) {
        this.dataSource = dataSource;
    }

    /** With isRefresh the page shows its loading state; a pull-to-refresh keeps the content. */
    public void load(boolean isRefresh) {
        if (dataSource == null) {
            return;
        }
        // With isRefresh this uses setValue, so load belongs on the main thread. Each call bumps
        // the count. For example, loads 1 and 2 start and load 1 returns last: 1 != 2, so its
        // result and error are dropped.
        final int current = ++generation;
        // The request is captured, so a setDataSource during a run does not change what that run
        // calls.
        final ApiRequest<T> request = dataSource;
        if (isRefresh) {
            loadState.setValue(LoadState.loading());
        }
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            try {
                T result = request.request();
                if (current == generation) {
                    data.postValue(result);
                    loadState.postValue(new LoadState.SuccessState<>(result));
                }
            } catch (Exception e) {
                if (current == generation) {
                    loadState.postValue(LoadState.from(DataResult.failure(e)));
                }
            }
        });
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public LiveData<T> getData() {
        return data;
    }
}
