package listconfig;

import paging.PagingConfig;

/**
 * Paging of an information feed: cursor pages of the given size.
 */
public class FeedPagingConfig extends PagingConfig {

    public FeedPagingConfig(int pageSize, boolean pullToRefreshEnabled, boolean loadMoreEnabled) {
        super(pageSize, pullToRefreshEnabled, loadMoreEnabled);
    }
}
