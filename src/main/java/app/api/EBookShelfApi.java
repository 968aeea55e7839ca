/*
 * Covers the user's e-book shelf: one call marks a book read and returns the server's success
 * flag, the other pages through the user's books with the inherited fetchPage helper.
 */
package app.api;

import cn.callalin.android.core.api.ApiResponse;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;
import cn.selnotia.app.android.model.entity.study.EBook;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import tx.ApiClientBase;

public final class EBookShelfApi extends ApiClientBase {

    /**
     * 电子书标记为已读
     *
     * @param bookId 书籍ID
     * @return true 标记成功，false 标记不成功
     */
    public boolean markEBookRead(long bookId) throws ApiException, HttpException, InternalException {
        // Checked exceptions from httpGet are declared, not wrapped; only the response's success
        // flag is used, and no data is parsed.
        ApiResponse response = httpGet("/api/open/user-ebook/read.htm?ebookId=" + bookId);
        return response.isSuccess();
    }

    @NotNull
    public CommonPageData<EBook> listUserEBooks(@Nullable String cursor) {
        // The cursor is the only query parameter, so it opens with '?' rather than '&'; a null
        // cursor requests the bare path.
        String url = "/api/open/user-ebook/user-ebooks.htm" +
                (cursor == null ? "" : "?cursor=" + cursor);
        return fetchPage(this, url, EBook.class, Options.of(DEFAULT));
    }

}
