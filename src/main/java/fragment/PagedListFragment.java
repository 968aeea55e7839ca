/*
 * Runs a paged ListView: pages are fetched on a ThreadPool worker and applied to the adapter on
 * the UI thread. The scroll listener asks for the next page, and a tap on the state text asks for
 * the first page again. All requests go through requestPage, which the loading flag keeps to one
 * at a time. The requestGeneration counter lets reload discard a response that is still in flight.
 * After each page, the loaded, currentPage, nextPageCursor and hasMore fields decide whether
 * scrolling loads more.
 */
package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import adapter.BaseListAdapter;

import cn.callalin.android.ui.framework.fetcher.ThreadPool;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.selnotia.app.android.gongkao.R;

import fetcher.PageFetcher;

import java.util.List;

import util.ToastUtils;

/**
 * A ListView that loads pages through its data fetcher, off the main thread: by cursor (the next
 * page's cursor the fetcher wrote) or by page number. loadData loads the first page once; reload
 * loads it again and replaces the rows; the next page loads when the list is scrolled to its end.
 * The layout holds the list (paged_list_view) and the state text (paged_list_state).
 */
public abstract class PagedListFragment extends core.BaseCoreFragment {

    protected ListView listView;
    protected TextView stateView;
    protected BaseListAdapter adapter;
    protected PageFetcher fetcher;
    protected String nextPageCursor;
    protected int currentPage = 0;
    protected boolean loading = false;
    protected boolean loaded = false;
    protected boolean hasMore = true;
    /**
     * Bumped only by reload; a response whose captured generation no longer matches is dropped.
     */
    private int requestGeneration = 0;

    public abstract int getLayoutResId();

    public abstract BaseListAdapter createAdapter();

    public abstract PageFetcher createDataFetcher();

    public PageModel.PageMode getPageMode() {
        return PageModel.PageMode.PAGE;
    }

    public void configureListView() {
    }

    /** The page became visible to the user, or stopped being so. */
    public void onVisibilityChanged(boolean isVisibleToUser) {
    }

    public ListView getListView() {
        return listView;
    }

    public BaseListAdapter getAdapter() {
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutResId(), container, false);
        listView = view.findViewById(R.id.paged_list_view);
        stateView = view.findViewById(R.id.paged_list_state);
        // The hook runs before the adapter and fetcher are created; both are made fresh for every
        // new view.
        configureListView();
        adapter = createAdapter();
        fetcher = createDataFetcher();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // This asks for the next page only when the last row is visible, the first page is
                // in and the previous result allowed more. totalItemCount > 0 keeps an empty list
                // from starting a page request.
                if (loaded && hasMore && !loading && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount >= totalItemCount) {
                    requestPage(false);
                }
            }
        });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state text shows "loading failed" or "empty", so a tap retries from the
                // first page.
                reload(true);
            }
        });
        return view;
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The change is computed before super, because super stores the new hint.
        boolean changed = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        // Changes while the fragment is not resumed are not reported.
        if (changed && isResumed()) {
            onVisibilityChanged(isVisibleToUser);
        }
    }

    /** Loads the first page unless it was loaded or is loading. */
    public void loadData() {
        // listView is null before onCreateView and after onDestroyView, so nothing loads without a
        // view.
        if (!loaded && listView != null) {
            requestPage(true);
        }
    }

    public void reload(boolean showLoading) {
        if (listView == null) {
            return;
        }
        if (showLoading) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.saturn__loading);
        }
        // Clearing loading lets requestPage start even while an older request runs. The bumped
        // generation makes that older request's result be ignored.
        loading = false;
        requestGeneration++;
        requestPage(true);
    }

    @SuppressWarnings("unchecked")
    private void requestPage(final boolean first) {
        if (loading) {
            return;
        }
        loading = true;
        final int generation = requestGeneration;
        // The first page is page 1 with no cursor. Otherwise the page after the last one loaded is
        // asked for with its stored cursor: after page 3 it asks for page 4.
        final PageModel pageModel = new PageModel(first ? 1 : currentPage + 1, 0,
                first ? null : nextPageCursor, getPageMode());
        // The fetcher is captured now, so the worker uses the one that was current at request
        // time.
        final PageFetcher pageFetcher = fetcher;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List page = null;
                try {
                    page = pageFetcher.fetch(pageModel);
                } catch (Exception e) {
                    // A thrown exception is handled like a null page.
                    page = null;
                }
                final List result = page;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (generation != requestGeneration) {
                            // A stale response returns without touching loading, which belongs to
                            // the newer request.
                            return;
                        }
                        loading = false;
                        if (listView == null) {
                            // The view was destroyed while fetching, so only the loading flag is
                            // cleared.
                            return;
                        }
                        // A fetcher answers null for a page it could not load.
                        if (result == null) {
                            // A failure is shown only over an empty list; rows already shown stay,
                            // and the next scroll to the end tries again.
                            if (adapter.getCount() == 0) {
                                stateView.setVisibility(View.VISIBLE);
                                stateView.setText(R.string.saturn__load_failed_retry);
                            }
                            return;
                        }
                        if (first) {
                            // A first page replaces every row, as after reload.
                            adapter.getDataList().clear();
                        }
                        adapter.getDataList().addAll(result);
                        adapter.notifyDataSetChanged();
                        loaded = true;
                        currentPage = pageModel.getPage();
                        // The cursor is read back from the page model after fetch, so it is
                        // whatever the fetcher left there.
                        nextPageCursor = pageModel.getNextPageCursor();
                        // An empty page always ends paging. In CURSOR mode, a null cursor ends it
                        // as well. In PAGE mode, any non-empty page lets the next one load.
                        hasMore = !result.isEmpty()
                                && (getPageMode() != PageModel.PageMode.CURSOR || nextPageCursor != null);
                        if (adapter.getCount() == 0) {
                            stateView.setVisibility(View.VISIBLE);
                            stateView.setText(R.string.saturn__list_empty);
                        } else {
                            stateView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        listView = null;
        // Resetting loaded lets loadData fetch again for the next view. A request still in flight
        // clears loading when it returns, then stops at the null listView.
        loaded = false;
    }
}
