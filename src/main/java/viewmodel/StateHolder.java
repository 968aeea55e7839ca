package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.arch.core.executor.ArchTaskExecutor;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import java.util.ArrayList;
import java.util.List;

import cn.selnotia.app.android.arch.model.CommonPageData;
import request.PageLoader;
import livedata.DataResult;
import state.LoadState;

/**
 * Holds one cursor-paged list: load() fetches the first page (replacing the rows), loadMore() the
 * page after the last cursor. The initial state drives the page; the load-more state drives the
 * footer, whose SuccessState carries whether another page exists.
 */
public class StateHolder<T> extends ViewModel2 {
    private final MutableLiveData<LoadState> loadState = new MutableLiveData<>();
    private final MutableLiveData<LoadState> loadMoreState = new MutableLiveData<>();
    private final MutableLiveData<List<T>> data = new MutableLiveData<>();

    private PageLoader<T> dataSource;
    private String cursor;
    private boolean hasMore;
    private boolean refresh = true;
    private boolean loadingMore;
    /** Bumped by every load(), so a page that arrives after a newer load started is dropped. */
    private volatile int generation;

    public StateHolder(@NonNull Application application) {
        super(application);
    }

    public void setDataSource(PageLoader<T> dataSource) {
        this.dataSource = dataSource;
    }

    /**
     * Loads the first page again. With isRefresh the page shows its loading state; otherwise
     * (pull-to-refresh) the rows stay until the new page arrives.
     */
    public void load(boolean isRefresh) {
        if (dataSource == null) {
            return;
        }
        final int current = ++generation;
        loadingMore = false;
        if (isRefresh) {
            loadState.setValue(LoadState.loading());
        }
        final PageLoader<T> source = dataSource;
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            try {
                CommonPageData<T> page = source.load(null);
                List<T> list = itemsOf(page);
                synchronized (this) {
                    if (current != generation) {
                        return;
                    }
                    applyPage(page, true);
                }
                data.postValue(list);
                loadState.postValue(new LoadState.SuccessState<>(list));
                loadMoreState.postValue(new LoadState.SuccessState<>(hasMore));
            } catch (Exception e) {
                if (current == generation) {
                    loadState.postValue(LoadState.from(DataResult.failure(e)));
                }
            }
        });
    }

    /**
     * Loads the page after the current cursor; does nothing while a page is loading or when the
     * last page said there is no other.
     */
    public void loadMore() {
        if (dataSource == null || !hasMore || loadingMore) {
            return;
        }
        loadingMore = true;
        final int current = generation;
        final String from = cursor;
        final PageLoader<T> source = dataSource;
        loadMoreState.setValue(LoadState.loading());
        ArchTaskExecutor.getInstance().executeOnDiskIO(() -> {
            try {
                CommonPageData<T> page = source.load(from);
                List<T> list = itemsOf(page);
                synchronized (this) {
                    if (current != generation) {
                        return;
                    }
                    applyPage(page, false);
                }
                data.postValue(list);
                loadMoreState.postValue(new LoadState.SuccessState<>(hasMore));
            } catch (Exception e) {
                if (current == generation) {
                    loadingMore = false;
                    loadMoreState.postValue(LoadState.from(DataResult.failure(e)));
                }
            }
        });
    }

    private void applyPage(CommonPageData<T> page, boolean first) {
        refresh = first;
        loadingMore = false;
        cursor = page == null ? null : page.getCursor();
        hasMore = page != null && page.isHasMore() && cursor != null;
    }

    private static <T> List<T> itemsOf(CommonPageData<T> page) {
        if (page == null || page.getItemList() == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(page.getItemList());
    }

    /** Whether the rows last delivered are a first page (they replace the list) or a next page. */
    public boolean isRefresh() {
        return refresh;
    }

    public boolean hasMore() {
        return hasMore;
    }

    public LiveData<LoadState> getLoadState() {
        return loadState;
    }

    public LiveData<LoadState> getInitState() {
        return loadState;
    }

    public LiveData<LoadState> getLoadMoreState() {
        return loadMoreState;
    }

    public LiveData<List<T>> getData() {
        return data;
    }
}
