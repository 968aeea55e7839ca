// Stand-in for the maker's toutiao SDK recommendation API (api.TordaRiaRecommendApi): we-media
// accounts like the one just subscribed, from the host.
package api;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.qichetoutiao.lib.entity.TordaRiaItemEntity;

import java.util.List;

import md.BaseApi;

public class TordaRiaRecommendApi extends BaseApi {

    public List<TordaRiaItemEntity> getRecommendList(long targetId) throws InternalException, ApiException, HttpException {
        String url = Uri.parse("/api/open/tordaria/recommend-list.htm").buildUpon()
                .appendQueryParameter("targetId", String.valueOf(targetId)).build().toString();
        return httpGet(url).getDataArray(TordaRiaItemEntity.class);
    }
}
