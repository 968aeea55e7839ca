/*
 * Triggers paging when a RecyclerView comes to rest near its end. Every overload funnels into the
 * four-argument one, which installs a scroll listener; the StateHolder overloads build its
 * condition from the holder's initial-load and load-more states. On each transition to idle the
 * listener checks the condition, finds the last visible position for grid, staggered or linear
 * layouts, and calls onLoadMore when that position is within prefetchCount items of the end.
 */
package app.loadmore;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import state.LoadState;
import viewmodel.StateHolder;

/**
 * 加载更多帮助类
 *
 */
public class LoadMoreHelper {

    /**
     * How many items may still lie below the last visible one when loading is triggered.
     */
    public static final int DEFAULT_PREFETCH_COUNT = 5;

    /**
     * 为 RecyclerView 添加加载更多监听
     */
    public static void addLoadMoreListener(@NonNull RecyclerView recyclerView,
                                           @NonNull StateHolder<?> stateHolder,
                                           @NonNull OnLoadMoreListener onLoadMoreListener) {
        addLoadMoreListener(recyclerView, stateHolder, onLoadMoreListener, DEFAULT_PREFETCH_COUNT);
    }

    /**
     * 为 RecyclerView 添加加载更多监听
     */
    public static void addLoadMoreListener(@NonNull RecyclerView recyclerView,
                                           @NonNull StateHolder<?> stateHolder,
                                           @NonNull OnLoadMoreListener onLoadMoreListener,
                                           int prefetchCount) {
        // Read afresh on each idle event: loading is refused while the initial state is an error
        // or still loading, and otherwise allowed only when the load-more state is a success; a
        // null value fails every instanceof test, so a missing load-more state blocks loading.
        addLoadMoreListener(recyclerView, () -> {
            if (stateHolder.getInitState().getValue() instanceof LoadState.ErrorState) {
                // 初始化加载中，不再加载
                return false;
            }
            if (stateHolder.getInitState().getValue() instanceof LoadState.LoadingState) {
                // 初始化加载错误，不再加载
                return false;
            }
            return stateHolder.getLoadMoreState().getValue() instanceof LoadState.SuccessState;
        }, onLoadMoreListener, prefetchCount);
    }

    /**
     * 为 RecyclerView 添加加载更多监听
     */
    public static void addLoadMoreListener(@NonNull RecyclerView recyclerView,
                                           @NonNull LoadMoreCondition loadMoreCondition,
                                           @NonNull OnLoadMoreListener onLoadMoreListener) {
        addLoadMoreListener(recyclerView, loadMoreCondition, onLoadMoreListener, DEFAULT_PREFETCH_COUNT);
    }

    /**
     * 为 RecyclerView 添加加载更多监听
     */
    public static void addLoadMoreListener(@NonNull RecyclerView recyclerView,
                                           @NonNull LoadMoreCondition loadMoreCondition,
                                           @NonNull OnLoadMoreListener onLoadMoreListener,
                                           int prefetchCount) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Only the idle state is handled, so the check runs once when a drag or fling
                // settles, not on every scrolled frame; it may fire again on each later idle event
                // while the condition stays true.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                        // The condition is consulted only once a layout manager exists and the
                        // list has items.
                        if (layoutManager == null || layoutManager.getItemCount() == 0 || !loadMoreCondition.canLoadMore()) {
                            return;
                        }
                        int lastPosition;
                        if (layoutManager instanceof GridLayoutManager) {
                            lastPosition = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
                            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
                            // Each span reports its own last visible position, so the largest of
                            // them stands for the list's last visible item.
                            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
                            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
                            lastPosition = findMaxPosition(lastPositions);
                        } else if (layoutManager instanceof LinearLayoutManager) {
                            lastPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
                        } else {
                            // Layout managers other than these three never trigger loading.
                            return;
                        }
                        // With 20 items and prefetchCount 5 the threshold is 20 - 6 = 14, so
                        // loading fires once position 14 or later is visible, leaving at most five
                        // items below it.
                        if (lastPosition >= layoutManager.getItemCount() - (prefetchCount + 1)) {
                            onLoadMoreListener.onLoadMore();
                        }
                        break;
                }
            }
        });
    }

    public static int findMaxPosition(int[] positions) {
        return findMaxValue(positions);
    }

    public static int findMaxValue(int[] array) {
        // Starts at 0, so an empty array, or spans that all report -1 for no visible item, yield
        // 0.
        int max = 0;
        for (int i : array) {
            if (i > max) {
                max = i;
            }
        }
        return max;
    }

    /**
     * Polled on every idle event; returning false suppresses onLoadMore for that event only.
     */
    public interface LoadMoreCondition {

        /**
         * 是否可以加载更多
         */
        boolean canLoadMore();
    }
}
