package cn.selnotia.app.android.arch.model;

import java.util.List;

/**
 * One page of a cursor-paged list: the items, the cursor that asks for the next page and whether
 * there is one.
 */
public class CommonPageData<T> {

    private List<T> itemList;

    /** Passed back as the next request's cursor; null when there is no next page. */
    private String cursor;

    private boolean hasMore;

    private int pageSize;

    public List<T> getItemList() {
        return itemList;
    }

    public void setItemList(List<T> itemList) {
        this.itemList = itemList;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setHasMore(boolean hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public boolean isEmpty() {
        return itemList == null || itemList.isEmpty();
    }

    /**
     * Takes over the other page's paging state and its item list (the same list object).
     */
    @SuppressWarnings("unchecked")
    public void copyOf(CommonPageData<?> other) {
        if (other == null) {
            return;
        }
        this.itemList = (List<T>) other.itemList;
        this.cursor = other.cursor;
        this.hasMore = other.hasMore;
        this.pageSize = other.pageSize;
    }
}
