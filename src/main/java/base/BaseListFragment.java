/*
 * Pages arrive through requestPage, which marks the list as loading, calls requestList on a
 * ThreadPool thread and hands the result or exception back to the UI thread through
 * ToastUtils.runOnUiThread. There, an answer is applied only if no reload happened since it was
 * asked for. The cursor, page number and hasMore are then updated before onListLoaded puts the
 * rows into the ArticleListAdapter and sets the footer text. The scroll listener and reload are
 * the two callers of requestPage, and only one request runs at a time.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;
import cn.callalin.android.ui.framework.fetcher.ThreadPool;
import cn.selnotia.app.android.gongkao.R;

import java.util.List;

import tordaria.ArticleListAdapter;
import util.ToastUtils;

/**
 * An article list that requests page after page off the main thread. The cursor of the next page is
 * the id of the last article loaded; while load-more is on, the next page is requested when the
 * list is scrolled to its end and checkHasMore allowed it. With clear-on-load set, the next loaded
 * page replaces the list.
 */
public abstract class BaseListFragment<T> extends core.BaseCoreFragment implements AdapterView.OnItemClickListener {

    /**
     * Set to an ArticleListAdapter in onCreateView; onListLoaded fills rows only while it is that
     * type.
     */
    public RecyclerView.Adapter listAdapter;
    public RecyclerView recyclerView;
    public TextView footerView;
    public boolean hasMore = true;
    /**
     * Null after reload and before the first page; a page whose last row gives no article id
     * leaves it unchanged.
     */
    public String cursor;
    public int pageType;
    /**
     * Number of the last page answered; a scroll to the end asks for currentPage + 1.
     */
    public int currentPage = 0;
    /**
     * Blocks a second request while one is running; it is cleared by the answer of the current
     * generation, or by reload.
     */
    public boolean loading = false;
    public boolean clearOnLoad = false;
    /**
     * Bumped by each reload; an answer that captured an older value is dropped, so a page asked
     * for before a reload cannot land after it.
     */
    private int requestGeneration = 0;

    public abstract String getListKey();

    public abstract int getListType();

    /**
     * Runs on a pool thread; a thrown exception turns into the retry text in the footer instead of
     * rows.
     */
    @WorkerThread
    public abstract List<T> requestList(int page) throws Exception;

    /** A cached page shown before the first request answers; null for none. */
    @WorkerThread
    public List<T> requestCacheList(int page) throws Exception {
        return null;
    }

    public void parseArguments() {
    }

    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * checkHasMore compares each page against this size.
     */
    public int getPageSize() {
        return 20;
    }

    /** Id of the article the list should reach; null for none. */
    public String getTargetId() {
        return null;
    }

    public void onInitView(View view) {
    }

    public void setClearOnLoad(boolean clearOnLoad) {
        this.clearOnLoad = clearOnLoad;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, so arguments are read before the view and the first request exist.
        parseArguments();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.saturn__base_list_fragment, container, false);
        recyclerView = view.findViewById(R.id.base_list_recycler);
        footerView = view.findViewById(R.id.base_list_footer);
        recyclerView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        ArticleListAdapter adapter = new ArticleListAdapter();
        adapter.setOnItemClickListener(this);
        listAdapter = adapter;
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView view, int dx, int dy) {
                // canScrollVertically(1) is false once the list cannot move further down; this
                // fires on every scroll event, and the loading check keeps those events from
                // starting more than one request.
                if (!view.canScrollVertically(1) && hasMore && !loading && isLoadMoreEnabled()) {
                    requestPage(currentPage + 1);
                }
            }
        });
        onInitView(view);
        return view;
    }

    /** Loads the first page again; showLoading shows the loading text while the list is empty. */
    public void reload(boolean showLoading) {
        requestGeneration++;
        cursor = null;
        hasMore = true;
        // Cleared here so requestPage is not blocked by a request still running; that request's
        // answer is discarded by the generation check.
        loading = false;
        // The loading text appears only on an empty list, so existing rows stay visible during a
        // reload.
        if (showLoading && footerView != null && listAdapter.getItemCount() == 0) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(R.string.saturn__loading);
        }
        requestPage(1);
    }

    private void requestPage(final int page) {
        if (loading) {
            return;
        }
        loading = true;
        // Captured now and compared on the UI thread when the answer comes back.
        final int generation = requestGeneration;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<T> list = null;
                Exception error = null;
                try {
                    list = requestList(page);
                } catch (Exception e) {
                    error = e;
                }
                final List<T> result = list;
                final Exception failure = error;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Checked before loading is cleared, so a stale answer cannot release the
                        // flag held by the newer request.
                        if (generation != requestGeneration) {
                            return;
                        }
                        loading = false;
                        // Without a view the flag is still released, but the page is dropped.
                        if (getView() == null) {
                            return;
                        }
                        // On failure the rows, cursor and page number stay as they were.
                        if (failure != null) {
                            footerView.setVisibility(View.VISIBLE);
                            footerView.setText(R.string.saturn__load_failed_retry);
                            return;
                        }
                        String lastArticleId = lastArticleId(result);
                        if (lastArticleId != null) {
                            cursor = lastArticleId;
                        }
                        currentPage = page;
                        // Load-more turned off forces hasMore to false whatever the page held.
                        hasMore = isLoadMoreEnabled() && checkHasMore(result, page, lastArticleId);
                        onListLoaded(result, page);
                    }
                });
            }
        });
    }

    private String lastArticleId(List<T> list) {
        if (list == null || list.isEmpty()) {
            return null;
        }
        // Only the last row is read, and only an ArticleListEntity with an id yields a cursor.
        T last = list.get(list.size() - 1);
        if (last instanceof ArticleListEntity && ((ArticleListEntity) last).getArticleId() != null) {
            return String.valueOf(((ArticleListEntity) last).getArticleId());
        }
        return null;
    }

    /** Whether a page follows: the page was full. */
    public boolean checkHasMore(List<T> list, int page, String articleId) {
        // With the default size 20, a page of 20 gives true, one of 13 gives false, and null gives
        // false.
        return list != null && list.size() >= getPageSize();
    }

    @SuppressWarnings("unchecked")
    public void onListLoaded(List<T> list, int page) {
        if (listAdapter instanceof ArticleListAdapter) {
            List<Object> data = ((ArticleListAdapter) listAdapter).getData();
            // Page 1 always replaces the rows; clearOnLoad makes one later page replace them too,
            // since it is reset just below.
            if (clearOnLoad || page == 1) {
                data.clear();
            }
            if (list != null) {
                data.addAll(list);
            }
        }
        clearOnLoad = false;
        listAdapter.notifyDataSetChanged();
        // The footer shows the empty text, the no-more text, or nothing while more pages follow.
        if (listAdapter.getItemCount() == 0) {
            footerView.setVisibility(View.VISIBLE);
            footerView.setText(R.string.saturn__list_empty);
        } else if (!hasMore) {
            showNoMore();
        } else {
            footerView.setVisibility(View.GONE);
        }
    }

    public void showNoMore() {
        // Also sets hasMore to false, so scrolling to the end asks for nothing further.
        hasMore = false;
        footerView.setVisibility(View.VISIBLE);
        footerView.setText(R.string.saturn__no_more);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
