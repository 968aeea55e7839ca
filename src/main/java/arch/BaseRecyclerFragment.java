/*
 * Builds a paged list screen: onCreateView nests a refresh layout and a state layout around a
 * RecyclerView, and onViewCreated ties them to a StateHolder fetched from this fragment's own
 * store. Load states drive the state layout and end pull-to-refresh, data emissions replace or
 * extend the shared items list, and load-more states update a footer item kept at its end. Views
 * are made lazily by the get methods, cached until onDestroyView clears them, and the first resume
 * after each view creation requests a fresh load.
 */
package arch;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.core.widget.StateLayout;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import me.drakeet.multitype.MultiTypeAdapter;

import me.drakeet.multitype.Items;

import request.PageLoader;

import app.loadmore.LoadMoreAdapter;
import app.loadmore.LoadMoreHelper;
import app.loadmore.LoadMoreState;

import state.LoadState;

import mapper.LoadStateMapper;

import viewmodel.StateHolder;

public abstract class BaseRecyclerFragment<T> extends BaseFragment {
    /**
     * Created once per fragment instance, so the list content and adapter outlive a destroyed
     * view; only the views are rebuilt.
     */
    public final Items items;
    public final MultiTypeAdapter adapter;
    public final LoadMoreState loadingItem;

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public StateLayout stateLayout;

    public BaseRecyclerFragment() {
        this.items = new Items();
        this.adapter = new MultiTypeAdapter(items);
        this.loadingItem = new LoadMoreState();
    }

    @Override
    public void loadData() {
        requestData(true);
    }

    public RecyclerView getRecyclerView(@NonNull Context context) {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
        }
        return recyclerView;
    }

    public SmartRefreshLayout getRefreshLayout(@NonNull Context context) {
        if (refreshLayout == null) {
            refreshLayout = new SmartRefreshLayout(context);
            refreshLayout.setEnableRefresh(isRefreshEnabled());
        }
        return refreshLayout;
    }

    public StateLayout getStateLayout(@NonNull Context context) {
        if (stateLayout == null) {
            stateLayout = new StateLayout(context);
        }
        return stateLayout;
    }

    public void requestData(boolean isRefresh) {
        getPresenter().load(isRefresh);
    }

    /**
     * Ignored while a pull-to-refresh is in progress or until the load state is SuccessState;
     * otherwise the footer is set to code 1 and redrawn before the next page is requested.
     */
    public void loadMore() {
        if (refreshLayout.getState() != RefreshState.None) {
            // 当前为下拉刷新，不允许触发上啦加载
            return;
        }
        LoadState state = getPresenter().getLoadState().getValue();
        if (!(state instanceof LoadState.SuccessState)) {
            // 只有初始为成功后，才允许触发加载更多事件
            return;
        }
        loadingItem.setState(1);
        int index = items.indexOf(loadingItem);
        if (index >= 0) {
            adapter.notifyItemChanged(index);
        }
        getPresenter().loadMore();
    }

    /**
     * ViewModelProvider returns the same instance from this fragment's store on every call; the
     * raw class leaves the generic type unchecked.
     */
    public StateHolder<T> getPresenter() {
        return getViewModel(this, StateHolder.class);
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
        // Wrapping puts the refresh layout outermost with the state layout inside; otherwise the
        // state layout is outermost. Either way parent is the inner layout, which receives the
        // RecyclerView.
        if (isRefreshWrapping()) {
            result = getRefreshLayout(context);
            parent = getStateLayout(context);
            refreshLayout.addView(stateLayout, lp);
        } else {
            result = getStateLayout(context);
            parent = getRefreshLayout(context);
            stateLayout.addView(refreshLayout, lp);
        }

        RecyclerView rv = getRecyclerView(context);
        registerItemViews(rv, adapter);
        parent.addView(rv, new ViewGroup.LayoutParams(lp));
        return result;
    }

    @Override
    public void onDestroyView() {
        // Children are removed and fields nulled so the next onCreateView nests fresh layouts, and
        // the adapter, which outlives the view, is detached. super runs last and clears loaded, so
        // the next resume reloads.
        if (refreshLayout != null) {
            refreshLayout.removeAllViews();
            refreshLayout = null;
        }
        if (stateLayout != null) {
            stateLayout.removeAllViews();
            stateLayout = null;
        }
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
        }
        recyclerView = null;
        super.onDestroyView();
    }

    @Override
    @CallSuper
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Context context = view.getContext();

        recyclerView = getRecyclerView(context);
        refreshLayout = getRefreshLayout(context);
        stateLayout = getStateLayout(context);

        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
        }

        adapter.register(LoadMoreState.class, new LoadMoreAdapter(this::loadMore));
        recyclerView.setAdapter(adapter);

        final StateHolder<T> presenter = getPresenter();
        // Two observers of the same load state: the first maps it to a state-layout code, the
        // second ends pull-to-refresh once not loading, passing true for SuccessState or
        // ErrorState and false otherwise.
        presenter.getLoadState().observe(getViewLifecycleOwner(),
                state -> getStateLayout(context).setState(LoadStateMapper.toStateCode(state)));
        presenter.getLoadState().observe(getViewLifecycleOwner(), state -> {
            if (!(state instanceof LoadState.LoadingState)) {
                // 错误状态时不更新
                getRefreshLayout(context).finishRefresh(state instanceof LoadState.SuccessState || state instanceof LoadState.ErrorState);
            }
        });
        getRefreshLayout(context).setOnRefreshListener(layout -> requestData(false));
        getStateLayout(context).setOnRefreshListener(() -> requestData(true));

        // Set on every view creation, before the data observer, because the StateHolder outlives
        // the view.
        presenter.setDataSource(createDataSource());
        presenter.getData().observe(getViewLifecycleOwner(), data -> {
            // Null or empty results are dropped, so an empty refresh leaves the previous items on
            // screen.
            if (data == null || data.size() == 0) {
                return;
            }
            if (presenter.isRefresh()) {
                items.clear();
                items.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                // New pages go before the footer so it stays last: with items [a, b, c, footer]
                // and data [d, e], loadingIndex is 3, d and e land at 3 and 4, and the footer
                // moves to 5.
                int loadingIndex = items.indexOf(loadingItem);
                if (loadingIndex >= 0) {
                    items.addAll(loadingIndex, data);
                    adapter.notifyItemRangeInserted(loadingIndex, data.size());
                } else {
                    int start = items.size();
                    items.addAll(data);
                    adapter.notifyItemRangeInserted(start, data.size());
                }
            }
        });
        presenter.getLoadMoreState().observe(getViewLifecycleOwner(), state -> {
            // isLoadMoreState is true only for ErrorState; then, if isLoadingItemEnabled is false,
            // the footer is removed or never added, and in every other case it shows the new code,
            // appended at the end if absent.
            boolean isLoadMoreState = state instanceof LoadState.ErrorState;
            boolean isLoadingItemEnabled = isLoadingItemEnabled();
            loadingItem.setState(LoadStateMapper.toStateCode(state));
            int index = items.indexOf(loadingItem);
            if (index >= 0) {
                if (isLoadMoreState && !isLoadingItemEnabled) {
                    items.remove(index);
                    adapter.notifyItemRemoved(index);
                } else {
                    adapter.notifyItemChanged(index);
                }
            } else if (!isLoadMoreState || isLoadingItemEnabled) {
                items.add(loadingItem);
                adapter.notifyItemInserted(items.size() - 1);
            }
        });

        // The helper gets the same loadMore callback as the footer binder, so both paths pass its
        // guards.
        LoadMoreHelper.addLoadMoreListener(recyclerView, presenter, this::loadMore);
    }

    public abstract void registerItemViews(@NonNull RecyclerView recyclerView, @NonNull MultiTypeAdapter adapter);

    /**
     * 刷新框是否在内容之外，该值变更意味着需要重新创建view
     */
    public boolean isRefreshWrapping() {
        return false;
    }

    public abstract PageLoader<T> createDataSource();

    /**
     * 刷新是否需要启用
     */
    public boolean isRefreshEnabled() {
        return false;
    }

    public boolean isLoadingItemEnabled() {
        return true;
    }
}
