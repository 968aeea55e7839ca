// Stand-in for the maker's UI framework page request (cn.callalin ui.framework PageModel): the page
// asked for (number and size, or the cursor the last page handed back) and the next page's cursor
// that the fetcher writes.
package cn.callalin.android.ui.framework.fetcher.page;

public class PageModel {

    public enum PageMode {
        PAGE, CURSOR
    }

    private int page = 1;
    private int pageSize;
    private String cursor;
    private String nextPageCursor;
    private PageMode pageMode = PageMode.CURSOR;

    public PageModel() {
    }

    public PageModel(int page, int pageSize, String cursor, PageMode pageMode) {
        this.page = page;
        this.pageSize = pageSize;
        this.cursor = cursor;
        this.pageMode = pageMode;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public String getCursor() {
        return cursor;
    }

    public void setCursor(String cursor) {
        this.cursor = cursor;
    }

    public String getNextPageCursor() {
        return nextPageCursor;
    }

    public void setNextPageCursor(String nextPageCursor) {
        this.nextPageCursor = nextPageCursor;
    }

    public PageMode getPageMode() {
        return pageMode;
    }

    public void setPageMode(PageMode pageMode) {
        this.pageMode = pageMode;
    }
}
