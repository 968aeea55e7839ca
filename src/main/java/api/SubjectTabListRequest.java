/*
 * Builds the request for the community's subject tab list: it fetches the path below and reads the
 * body as a SubjectTabListResponse.
 */
package api;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.owners.model.response.SubjectTabListResponse;

/**
 * The community's subject tabs (主题精选 tabs).
 */
public class SubjectTabListRequest extends JsonRequestBuilder<SubjectTabListResponse> {

    public SubjectTabListRequest() {
        super(SubjectTabListResponse.class);
    }

    @Override
    protected String getPath() {
        return "/api/open/subject/tab-list.htm";
    }
}
