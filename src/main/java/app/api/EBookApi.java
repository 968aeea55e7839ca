/*
 * Builds relative query URLs for e-book categories, book lists by label or by category, and one
 * book's detail. Each URL goes to the inherited fetchPage or fetchObject helper along with the
 * class to parse into and the DEFAULT options.
 */
package app.api;

import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.EBook;
import cn.selnotia.app.android.model.entity.study.EBookCategory;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;

public final class EBookApi extends ApiClientBase {

    @NotNull
    public CommonPageData<EBookCategory> getCategoryList(long labelId) {
        String url = "/api/open/ebook/category-list.htm?labelId=" + labelId;
        return fetchPage(this, url, EBookCategory.class, Options.of(DEFAULT));
    }

    /**
     * 通过labelId获取电子书籍列表
     *
     * @param labelId 标签Id
     * @param cursor  下标
     * @param limit   分页量
     */
    @NotNull
    public CommonPageData<EBook> listEBooksByLabel(long labelId, @Nullable String cursor, int limit) {
        // Cursor and limit are appended only when present: a null cursor or a limit of zero or
        // below drops that parameter, so labelId 7, cursor null, limit 20 gives
        // ebooks.htm?labelId=7&limit=20.
        String url = "/api/open/ebook/ebooks.htm?labelId=" + labelId +
                (cursor != null ? ("&cursor=" + cursor) : "") +
                (limit > 0 ? ("&limit=" + limit) : "");
        return fetchPage(this, url, EBook.class, Options.of(DEFAULT));
    }

    /**
     * 通过类目Id获取电子书列表
     */
    @NotNull
    public CommonPageData<EBook> listEBooksByCategory(long categoryId, @Nullable String cursor) {
        // Unlike listEBooksByLabel there is no limit parameter; only a non-null cursor is added.
        String url = "/api/open/ebook/ebooks.htm?categoryId=" + categoryId +
                (cursor != null ? ("&cursor=" + cursor) : "");
        return fetchPage(this, url, EBook.class, Options.of(DEFAULT));
    }

    @NotNull
    public EBook getEBookDetail(long bookId) {
        // Detail is read from the user-ebook path, not the ebook path the list calls use.
        final String url = "/api/open/user-ebook/detail.htm?ebookId=" + bookId;
        return fetchObject(this, url, EBook.class, Options.of(DEFAULT));
    }

}
