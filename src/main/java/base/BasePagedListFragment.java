/*
 * onInflated must run before any load: it creates the paging config and fetcher that loadData
 * reads, and loadData returns early while the fetcher is null. Each load builds a PageModel on the
 * UI thread, runs the fetch on a ThreadPool thread, and applies the answer back on the UI thread
 * through ToastUtils.runOnUiThread. Rows live in the fragment's ItemAdapter, which outlives the
 * view. getItemView draws each row, so subclasses change rows by overriding it.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.callalin.android.ui.framework.fetcher.ThreadPool;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;
import cn.selnotia.app.android.gongkao.R;

import fetcher.PageFetcher;
import paging.PagingConfig;

import java.util.ArrayList;
import java.util.List;

import util.ToastUtils;

/**
 * A list that loads page after page through its fetcher, off the main thread. The first page loads
 * when the fragment is first shown to the user (or on loadData(true)); the next loads when the list
 * is scrolled to its end, while the last page had items and a next cursor. refresh starts again from
 * the first page. A page that fails (an exception, or null from the fetcher) leaves the list as it
 * was and, while the list is empty, offers a retry.
 */
public abstract class BasePagedListFragment<T> extends BaseFragment {

    /** Number of the last page loaded; 0 before the first. */
    public int currentPage = 0;
    /**
     * Set by the first page that loads; it stops the automatic first load, and it decides whether
     * a tap on the state view loads from page 1 or the next page.
     */
    public boolean dataLoaded = false;
    public boolean loading = false;
    public boolean hasMore = true;
    public String nextPageCursor;
    public PagingConfig pagingConfig;
    public PageFetcher<T> fetcher;
    public ListView listView;
    public TextView stateView;
    /**
     * Created once with the fragment, so rows survive a recreated view and are shown again by
     * onInflated.
     */
    public final ItemAdapter adapter = new ItemAdapter();

    public abstract PagingConfig createPagingConfig();

    public abstract PageFetcher<T> createFetcher();

    @Override
    public int getLayoutResId() {
        return R.layout.saturn__paged_list_fragment;
    }

    @Override
    public void onInflated(View rootView, Bundle savedInstanceState) {
        super.onInflated(rootView, savedInstanceState);
        // Both are made again on each inflate, so each view gets its own fetcher.
        pagingConfig = createPagingConfig();
        fetcher = createFetcher();
        listView = findView(R.id.paged_list_view);
        stateView = findView(R.id.paged_list_state);
        listView.setAdapter(adapter);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // For example, first 5, 10 visible and total 15 give 15 >= 15, so the next page
                // loads; a total of 0 never triggers it.
                if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
                        && pagingConfig.isLoadMoreEnabled() && hasMore && !loading) {
                    loadData(false);
                }
            }
        });
        stateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Before any page has loaded, a tap retries from page 1; afterwards it asks for
                // the next page.
                loadData(!dataLoaded);
            }
        });
        // A view recreated after data arrived shows the rows already held in the adapter.
        if (dataLoaded) {
            showItems();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Together with setUserVisibleHint, this loads the first page when the fragment is both
        // resumed and visible, whichever of the two happens last.
        if (getUserVisibleHint() && !dataLoaded) {
            loadData(true);
        }
    }

    @Override
    @SuppressWarnings("deprecation")
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed() && !dataLoaded) {
            loadData(true);
        }
    }

    public boolean isDataLoaded() {
        return dataLoaded;
    }

    /** Loads the first page (reset) or the next one; does nothing while a page is loading. */
    public void loadData(final boolean reset) {
        // A reset ignores hasMore, but not a running load, so refresh during a load does nothing.
        if (loading || fetcher == null || (!reset && !hasMore)) {
            return;
        }
        loading = true;
        // The loading text appears only while there are no rows.
        if (adapter.getCount() == 0) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.saturn__loading);
        }
        // A reset asks for page 1 with no cursor; otherwise, after page 2, it asks for page 3 with
        // the stored cursor.
        final PageModel pageModel = new PageModel(reset ? 1 : currentPage + 1, pagingConfig.getPageSize(),
                reset ? null : nextPageCursor, PageModel.PageMode.CURSOR);
        // Captured so this request keeps using the fetcher it started with even if onInflated
        // later makes a new one.
        final PageFetcher<T> pageFetcher = fetcher;
        ThreadPool.execute(new Runnable() {
            @Override
            public void run() {
                List<T> page = null;
                Exception error = null;
                try {
                    page = pageFetcher.fetch(pageModel);
                } catch (Exception e) {
                    error = e;
                }
                final List<T> result = page;
                final Exception failure = error;
                ToastUtils.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared first, so onLoadFailed or a tap can start another load straight
                        // away.
                        loading = false;
                        // A fetcher answers null for a page it could not load.
                        if (failure != null || result == null) {
                            onLoadFailed(failure);
                            return;
                        }
                        // The old rows are cleared only after a successful reset, so a failed
                        // refresh keeps them.
                        if (reset) {
                            adapter.items.clear();
                        }
                        List<T> items = result;
                        currentPage = pageModel.getPage();
                        // Read back from the PageModel that was handed to the fetcher.
                        nextPageCursor = pageModel.getNextPageCursor();
                        // A page of 10 items with cursor "abc" allows more; an empty page or a
                        // null cursor stops further loads.
                        hasMore = !items.isEmpty() && nextPageCursor != null;
                        dataLoaded = true;
                        onDataLoaded(items);
                    }
                });
            }
        });
    }

    public void onDataLoaded(List<T> items) {
        adapter.items.addAll(items);
        // Before the layout exists, rows are only stored; onInflated shows them once it runs.
        if (contentView != null) {
            showItems();
        }
    }

    public void onLoadFailed(Exception error) {
        // The failure text replaces only an empty list; rows already shown stay in place.
        if (contentView != null && adapter.getCount() == 0) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.saturn__load_failed_retry);
        }
    }

    private void showItems() {
        adapter.notifyDataSetChanged();
        // An empty answer shows the empty text; otherwise the state view is hidden.
        if (adapter.getCount() == 0) {
            stateView.setVisibility(View.VISIBLE);
            stateView.setText(R.string.saturn__list_empty);
        } else {
            stateView.setVisibility(View.GONE);
        }
    }

    public void refresh() {
        loadData(true);
    }

    public void setPageBackgroundColor(int color) {
        // Needs the inflated layout, since contentView is null before onCreateView.
        contentView.setBackgroundColor(color);
    }

    public List<T> getItems() {
        return adapter.items;
    }

    /** The row of an item: its text (toString), and a second line from getItemSummary. */
    public View getItemView(T item, View convertView, ViewGroup parent) {
        // A recycled row view is reused; a new row is inflated only when there is none.
        View view = convertView != null ? convertView
                : LayoutInflater.from(parent.getContext()).inflate(R.layout.saturn__paged_list_item, parent, false);
        ((TextView) view.findViewById(R.id.paged_list_item_title)).setText(String.valueOf(item));
        TextView summaryView = view.findViewById(R.id.paged_list_item_summary);
        CharSequence summary = getItemSummary(item);
        summaryView.setText(summary);
        // A null or empty summary hides the second line, so rows without one take less height.
        summaryView.setVisibility(summary == null || summary.length() == 0 ? View.GONE : View.VISIBLE);
        return view;
    }

    public CharSequence getItemSummary(T item) {
        return null;
    }

    public class ItemAdapter extends BaseAdapter {
        public final List<T> items = new ArrayList<>();

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public T getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position is used as the id, so ids follow row order rather than items.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Hands each row to getItemView, so subclasses change rows without writing an adapter.
            return getItemView(items.get(position), convertView, parent);
        }
    }
}
