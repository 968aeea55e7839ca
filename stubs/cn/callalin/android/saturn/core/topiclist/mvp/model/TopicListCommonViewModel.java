// Stand-in for the maker's community SDK common topic row (cn.callalin saturn TopicListCommonViewModel):
// a topic's id, title, summary and author.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

public class TopicListCommonViewModel extends TopicItemViewModel {
    public long topicId;
    public String title;
    public String summary;
    public String author;

    public TopicListCommonViewModel(long topicId, String title, String summary, String author) {
        super(TopicItemType.TOPIC_COMMON);
        this.topicId = topicId;
        this.title = title;
        this.summary = summary;
        this.author = author;
    }
}
