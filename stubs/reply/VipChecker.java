// Stand-in for the maker's community SDK reply page (reply.VipChecker): opens the reply page of a topic through its route.
package reply;

import android.net.Uri;

import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicData;

import route.AdvertImageSaver;

public class VipChecker {

    public static boolean openReply(String content, TopicData topicData, String title) {
        String url = Uri.parse("http://saturn.nav.example/topic/reply").buildUpon()
                .appendQueryParameter("topicId", String.valueOf(topicData.topicId))
                .appendQueryParameter("title", title)
                .appendQueryParameter("content", content).build().toString();
        return AdvertImageSaver.open(CallalinConfig.getCurrentActivity() != null ? CallalinConfig.getCurrentActivity() : CallalinConfig.getContext(), url);
    }
}
