// Stand-in for the maker's community SDK topic list row model (cn.callalin saturn TopicItemViewModel):
// every row of a topic list has a type, which picks its view.
package cn.callalin.android.saturn.sdk.model;

import cn.callalin.android.ui.framework.mvp.BaseModel;

public class TopicItemViewModel implements BaseModel {

    public enum TopicItemType {
        TOPIC_COMMON, JX_TOPIC, TITLE, FLOW_AD
    }

    public TopicItemType type;

    public TopicItemViewModel(TopicItemType type) {
        this.type = type;
    }
}
