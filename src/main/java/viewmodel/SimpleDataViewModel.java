/*
 * Adds no state of its own; each method forwards to DataViewModel. So setRequest sets what load
 * runs, and getState and getLiveData return the same LiveData objects as getLoadState and getData.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import request.ApiRequest;
import state.LoadState;

/**
 * DataViewModel under the names its screens use: setRequest, getState, getLiveData.
 */
public class SimpleDataViewModel<T> extends DataViewModel<T> {

    public SimpleDataViewModel(@NonNull Application application) {
        super(application);
    }

    public void setRequest(ApiRequest<T> request) {
        setDataSource(request);
    }

    public LiveData<LoadState> getState() {
        return getLoadState();
    }

    public LiveData<T> getLiveData() {
        return getData();
    }
}
