// Stand-in for the maker's toutiao SDK subject API (mt.SubjectApi): a subject's detail from the
// community host; null when the request fails.
package mt;

import android.net.Uri;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.toutiao.ui.subject.model.SubjectDetail;

import md.BaseApi;

public class SubjectApi extends BaseApi {

    public SubjectDetail getSubjectDetail(long id) {
        String url = Uri.parse("/api/open/subject/detail.htm").buildUpon()
                .appendQueryParameter("id", String.valueOf(id)).build().toString();
        try {
            return httpGet(url).getData(SubjectDetail.class);
        } catch (InternalException | ApiException | HttpException e) {
            return null;
        }
    }
}
