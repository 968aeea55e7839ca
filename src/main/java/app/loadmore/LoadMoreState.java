/*
 * Holds the footer's hasMore flag and an optional state code for LoadMoreAdapter to bind.
 */
package app.loadmore;

public class LoadMoreState {

    /**
     * 是否还有更多，用于展示恰当的文案
     */
    public boolean hasMore;
    /**
     * 加载更多 ViewHolder 的状态
     */
    public Integer state;

    public boolean shouldLoadMore() {
        // The null check runs before unboxing, so a null state counts as loadable; with hasMore
        // true, only state 1 blocks loading.
        return hasMore && (state == null || state != 1);
    }

    public Integer getState() {
        return state;
    }

    public boolean getHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
        // Changing hasMore also clears any earlier state code.
        this.state = null;
    }

    public void setState(Integer state) {
        this.state = state;
    }
}
