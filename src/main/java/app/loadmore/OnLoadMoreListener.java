/*
 * Callback that LoadMoreHelper invokes, and that LoadMoreAdapter hands to each footer view, to
 * request the next page.
 */
package app.loadmore;

public interface OnLoadMoreListener {

    void onLoadMore();
}
