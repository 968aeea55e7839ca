// Stand-in for the maker's community SDK tag API (api.TagDetailApi): the tag of a city or a
// driving school, read from the community host.
package api;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import md.BaseApi;

public class TagDetailApi extends BaseApi {

    public TagDetailJsonData getCityTag(String cityCode) throws InternalException, ApiException, HttpException {
        return getTag("/api/open/tag/city-tag.htm", "cityCode", cityCode);
    }

    public TagDetailJsonData getSchoolTag(String schoolCode) throws InternalException, ApiException, HttpException {
        return getTag("/api/open/tag/school-tag.htm", "schoolCode", schoolCode);
    }

    private TagDetailJsonData getTag(String path, String name, String code) throws InternalException, ApiException, HttpException {
        String url = Uri.parse(path).buildUpon().appendQueryParameter(name, code).build().toString();
        TagDetailJsonData data = httpGet(url).getData(TagDetailJsonData.class);
        if (data == null) {
            throw new InternalException("answer has no tag: " + url);
        }
        return data;
    }
}
