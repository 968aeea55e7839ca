/*
 * Requests one page of a subject's feed and keeps the server's cursor between pages. prepare puts
 * the stored cursor into a new PageModel. load then sends subjectId, the model's cursor and a
 * limit, and records the next cursor both here and as the model's next-page cursor. When the
 * server reports no more pages, the stored cursor becomes null, so the next prepare gives no
 * cursor.
 */
package feed;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.exception.RequestException;
import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.ui.framework.fetcher.page.PageModel;

import errorreport.ErrorReporter;

import java.util.List;

/**
 * Loads a subject's 精选 feed page by page. The loader keeps the cursor the last page handed back:
 * prepare puts it into the next page's model, reset starts again from the first page.
 */
public class SubjectFeedLoader {
    /**
     * Null means the first page, because FeedRequest then sends no cursor parameter.
     */
    private String cursor;

    public void prepare(PageModel pageModel) {
        pageModel.setCursor(cursor);
    }

    /** The page's items; null when the request failed (the cursor is kept for a retry). */
    public List<JXItemViewModel> load(PageModel pageModel, String subjectId) {
        FeedResponse response;
        try {
            // The request reads the cursor from the page model, not from this field, so the stored
            // cursor is used only if prepare ran first.
            response = new FeedRequest(subjectId, pageModel.getCursor(), pageModel.getPageSize()).build().execute();
        } catch (RequestException e) {
            ErrorReporter.report("SubjectFeedLoader", e);
            return null;
        }
        FeedData data = response.getData();
        // A response without data clears the cursor, so the next prepare starts again from the
        // first page. A request exception, by contrast, keeps it.
        if (data == null) {
            cursor = null;
            pageModel.setNextPageCursor(null);
            return null;
        }
        // For example, hasMore true with cursor "c2" stores "c2". With hasMore false the stored
        // cursor is null even when the server sent one.
        cursor = data.isHasMore() ? data.getCursor() : null;
        pageModel.setNextPageCursor(cursor);
        return data.getItemList();
    }

    public void reset() {
        cursor = null;
    }

    static class FeedRequest extends JsonRequestBuilder<FeedResponse> {

        FeedRequest(String subjectId, String cursor, int pageSize) {
            super(FeedResponse.class);
            addParam("subjectId", subjectId);
            if (cursor != null) {
                addParam("cursor", cursor);
            }
            // A page size of 0 or less sends no limit parameter.
            if (pageSize > 0) {
                addParam("limit", String.valueOf(pageSize));
            }
        }

        @Override
        protected String getPath() {
            return "/api/open/subject/feed.htm";
        }
    }

    /**
     * Filled from the JSON response. data may be absent, and load treats that case as the end of
     * the feed.
     */
    public static class FeedResponse extends BaseErrorModel {
        private FeedData data;

        public FeedData getData() {
            return data;
        }

        public void setData(FeedData data) {
            this.data = data;
        }
    }

    public static class FeedData {
        private List<JXItemViewModel> itemList;
        private String cursor;
        private boolean hasMore;

        public List<JXItemViewModel> getItemList() {
            return itemList;
        }

        public void setItemList(List<JXItemViewModel> itemList) {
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
    }
}
