/*
 * Checks whether a subject's question bank has a newer version, one subject at a time or as a
 * batch, and points only this client at its own host. A single check sends labelId and the local
 * version as query parameters. The batch check serializes the list to JSON bytes with fastjson and
 * parses an array of TikuUpdateInfo from the response.
 */
package app.api;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.core.config.CallalinConfig;
import cn.selnotia.app.android.main.model.TikuLabelVersion;
import cn.selnotia.app.android.main.model.TikuUpdateInfo;

import com.alibaba.fastjson.JSON;

import java.util.List;

import org.jetbrains.annotations.NotNull;

import tx.ApiClientBase;

public final class TikuUpdateApi extends ApiClientBase {

    /**
     * 通过科目ID和本地的题库版本号来检查当前科目是否有更新
     */
    @NotNull
    public TikuUpdateInfo checkTikuUpdate(long labelId, long tikuVersion) throws InternalException, ApiException, HttpException {
        // tikuVersion is sent as version, so labelId 2 and tikuVersion 15 give
        // ?labelId=2&version=15.
        String url = "/api/open/tiku/check-update.htm?labelId=" + labelId + "&version=" + tikuVersion;
        return fetchObject(this, url, TikuUpdateInfo.class, Options.of(DEFAULT));
    }

    /**
     * This overrides the base host for this client only. CallalinConfig.t() selects between the two
     * hosts.
     */
    @Override
    public @NotNull String getApiHost() {
        return CallalinConfig.t() ? "http://api-test.example" : "https://api.example";
    }

    /**
     * 批量检查题库更新
     */
    @NotNull
    public List<TikuUpdateInfo> checkTikuUpdateBatch(@NotNull List<? extends TikuLabelVersion> tikuLabelVersions)
            throws InternalException, ApiException, HttpException {
        // The request goes out directly, and its checked exceptions pass to the caller through
        // this method's throws clause, so no rethrow is used.
        return httpPost("/api/open/tiku/check-update-batch.htm", JSON.toJSONBytes(tikuLabelVersions))
                .getDataArray(TikuUpdateInfo.class);
    }

}
