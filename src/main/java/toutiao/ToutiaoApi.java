/*
 * Fetches one page of articles for a news channel. The channel id goes into the query string of a
 * relative URL, and fetchPage, called with this client, turns the response into a CommonPageData
 * of ToutiaoArticle with the default options; its three exception types pass through to the
 * caller.
 */
package toutiao;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.selnotia.app.android.arch.model.CommonPageData;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

/**
 * The headlines of a news channel (公考头条 248, 时政热点 252).
 */
public final class ToutiaoApi extends ApiClientBase {

    @NotNull
    public CommonPageData<ToutiaoArticle> getChannelArticles(long channelId) throws InternalException, ApiException, HttpException {
        String url = "/api/open/toutiao/channel-articles.htm?channelId=" + channelId;
        return fetchPage(this, url, ToutiaoArticle.class, Options.of(DEFAULT));
    }
}
