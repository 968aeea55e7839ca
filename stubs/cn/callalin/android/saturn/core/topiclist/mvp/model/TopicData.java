// Stand-in for the maker's community SDK topic reference (cn.callalin saturn topic data): the topic's id and title.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

import java.io.Serializable;

public class TopicData implements Serializable {
    public long topicId;
    public String title;
}
