/*
 * Builds a POST to the subject recommend-topic path with the topic id, position id and source,
 * plus the page name and position when a page location is given; the reply is parsed as a
 * BaseErrorModel.
 */
package requests;

import cn.callalin.android.saturn.core.compatible.http.builder.JsonRequestBuilder;
import cn.callalin.android.saturn.core.compatible.http.model.BaseErrorModel;
import cn.callalin.android.saturn.core.newly.topic.privilege.PageLocationData;

/**
 * Recommends a topic to a subject (推荐到主题), from the page and position it was acted on.
 */
public class RecommendTopicRequest extends JsonRequestBuilder<BaseErrorModel> {

    public RecommendTopicRequest(String topicId, long posId, String source, PageLocationData pageLocation) {
        super(BaseErrorModel.class);
        setPost(true);
        addParam("topicId", topicId);
        addParam("posId", String.valueOf(posId));
        addParam("source", source);
        // Without a page location both page parameters are left out rather than sent empty.
        if (pageLocation != null) {
            addParam("pageName", pageLocation.getPageName());
            addParam("position", String.valueOf(pageLocation.getPosition()));
        }
    }

    @Override
    protected String getPath() {
        return "/api/open/subject/recommend-topic.htm";
    }
}
