package paging;

/**
 * How a paged list pages: the page size it asks for, whether it refreshes on pull and whether it
 * loads the next page when scrolled to its end.
 */
public class PagingConfig {
    private final int pageSize;
    private final boolean pullToRefreshEnabled;
    private final boolean loadMoreEnabled;

    public PagingConfig(int pageSize, boolean pullToRefreshEnabled, boolean loadMoreEnabled) {
        this.pageSize = pageSize;
        this.pullToRefreshEnabled = pullToRefreshEnabled;
        this.loadMoreEnabled = loadMoreEnabled;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isPullToRefreshEnabled() {
        return pullToRefreshEnabled;
    }

    public boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }
}
