/*
 * Base for a screen showing one loaded value: onCreateView nests a refresh layout and a state
 * layout around the subclass's content view, and onViewCreated connects them to a DataViewModel
 * from this fragment's store. The view model gets its request from createDataSource, load states
 * drive the state layout and end pull-to-refresh, and each data value reaches showData. The first
 * resume after each view creation calls loadData, which requests with true.
 */
package arch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStoreOwner;

import cn.callalin.android.core.widget.StateLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import request.ApiRequest;

import state.LoadState;

import mapper.LoadStateMapper;

import viewmodel.DataViewModel;

public abstract class BaseRefreshFragment<T> extends BaseFragment {
    public SmartRefreshLayout refreshLayout;
    public StateLayout stateLayout;

    @Override
    public void loadData() {
        requestData(true);
    }

    /**
     * Refresh is disabled when the layout is first made, so pull-down stays off unless a subclass
     * enables it.
     */
    public SmartRefreshLayout getRefreshLayout(@NonNull Context context) {
        if (refreshLayout == null) {
            refreshLayout = new SmartRefreshLayout(context);
            refreshLayout.setEnableRefresh(false);
        }
        return refreshLayout;
    }

    public StateLayout getStateLayout(@NonNull Context context) {
        if (stateLayout == null) {
            stateLayout = new StateLayout(context);
        }
        return stateLayout;
    }

    /** A view model of the owner's store, made by this fragment's factory. */
    public <V extends ViewModel> V vm(ViewModelStoreOwner owner, Class<V> clazz) {
        return new ViewModelProvider(owner, getViewModelFactory()).get(clazz);
    }

    /**
     * Fetched from this fragment's store on each call, so the same DataViewModel comes back for
     * the fragment's lifetime.
     */
    public DataViewModel<T> getPresenter() {
        return getViewModel(this, DataViewModel.class);
    }

    public void requestData(boolean isRefresh) {
        getPresenter().load(isRefresh);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = container.getContext();
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );
        ViewGroup result;
        ViewGroup parent;
        // The inner layout becomes the parent of the subclass's content; a null content view
        // leaves it empty.
        if (isRefreshWrapping()) {
            result = getRefreshLayout(context);
            parent = getStateLayout(context);
            refreshLayout.addView(stateLayout, lp);
        } else {
            result = getStateLayout(context);
            parent = getRefreshLayout(context);
            stateLayout.addView(refreshLayout, lp);
        }
        View content = createContentView(inflater, parent, savedInstanceState);
        if (content != null) {
            parent.addView(content, new ViewGroup.LayoutParams(lp));
        }
        return result;
    }

    @Override
    public void onDestroyView() {
        // super clears loaded first; the layouts are only dereferenced, not emptied, so the next
        // onCreateView creates new ones.
        super.onDestroyView();
        stateLayout = null;
        refreshLayout = null;
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        DataViewModel<T> presenter = getPresenter();
        // Set on each view creation, before the observers are attached, because the view model
        // outlives the view.
        presenter.setDataSource(createDataSource());

        Context context = view.getContext();
        presenter.getLoadState().observe(getViewLifecycleOwner(),
                state -> getStateLayout(context).setState(LoadStateMapper.toStateCode(state)));
        // Nothing is done while loading; success and a failure pass true, the server's and network
        // errors pass false.
        presenter.getLoadState().observe(getViewLifecycleOwner(), state -> {
            if (!(state instanceof LoadState.LoadingState)) {
                // 加载中时不更新
                getRefreshLayout(context).finishRefresh(state instanceof LoadState.SuccessState || state instanceof LoadState.ErrorState);
            }
        });

        // Pull-down requests with false, while the state layout's refresh and the first load use
        // true.
        getRefreshLayout(context).setOnRefreshListener(layout -> requestData(false));
        getStateLayout(context).setOnRefreshListener(() -> requestData(true));

        // Every data value, null included, is handed to showData while the view's lifecycle is
        // active.
        presenter.getData().observe(getViewLifecycleOwner(), this::showData);
    }

    @Nullable
    public abstract View createContentView(@NonNull LayoutInflater inflater, @NonNull ViewGroup container, Bundle savedInstanceState);

    public boolean isRefreshWrapping() { return false; }

    public abstract void showData(T data);

    public abstract ApiRequest<T> createDataSource();
}
