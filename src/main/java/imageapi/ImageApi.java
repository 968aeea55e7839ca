/*
 * Sends a create-image POST through BaseApi.httpPost, building form pairs under the userToken and
 * imageList keys and posting them to the create path on the host that getApiHost returns.
 * getSignKey returns null.
 */
package imageapi;

import md.BaseApi;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;

import java.util.ArrayList;
import java.util.List;

import app.http.KeyValuePair;

import util.StringUtils;

/**
 * 图片
 */
public class ImageApi extends BaseApi {
    public static String createImagePath = "/open/image/create.php";
    public static String userTokenKey = "userToken";
    public static String imageListKey = "imageList";

    @Override
    public String getApiHost() {
        return "https://api.example";
    }

    @Override
    public String getSignKey() {
        return null;
    }

    /**
     * 创建图片
     */
    public void createImage(String userToken, String imageList)
            throws InternalException, ApiException, HttpException {
        List<KeyValuePair> params = new ArrayList<>();
        // The userToken pair is left out when StringUtils.isNotEmpty is false for it, while
        // imageList is always added as given.
        if(StringUtils.isNotEmpty(userToken))
            params.add(new KeyValuePair(userTokenKey, userToken));
        params.add(new KeyValuePair(imageListKey, imageList));
        httpPost(createImagePath, params);
    }

}
