// Stand-in for the maker's toutiao SDK we-media article API (api.TordaRiaArticleApi): a page of a
// we-media account's articles from the community host, after the cursor (an article id), around the
// target article when one is given.
package api;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.ArticleListEntity;

import java.util.List;

import md.BaseApi;

public class TordaRiaArticleApi extends BaseApi {
    private final long tordaRiaId;

    public TordaRiaArticleApi(long tordaRiaId) {
        this.tordaRiaId = tordaRiaId;
    }

    public List<ArticleListEntity> getArticleList(String labelName, String cursor, int pageSize, int pageType,
                                                  long targetArticleId)
            throws InternalException, ApiException, HttpException {
        Uri.Builder url = Uri.parse("/api/open/tordaria/article-list.htm").buildUpon()
                .appendQueryParameter("tordaRiaId", String.valueOf(tordaRiaId))
                .appendQueryParameter("limit", String.valueOf(pageSize))
                .appendQueryParameter("pageType", String.valueOf(pageType));
        if (labelName != null) {
            url.appendQueryParameter("labelName", labelName);
        }
        if (cursor != null) {
            url.appendQueryParameter("cursor", cursor);
        }
        if (targetArticleId > 0) {
            url.appendQueryParameter("targetArticleId", String.valueOf(targetArticleId));
        }
        return httpGet(url.build().toString()).getDataArray(ArticleListEntity.class);
    }
}
