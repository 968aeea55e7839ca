// Stand-in for the maker's community SDK pinned topic (cn.callalin saturn FlowTopicPublishModel): the
// topic the choice page pins on top.
package cn.callalin.android.saturn.learn.home.model;

public class FlowTopicPublishModel {
    public final Object topic;

    public FlowTopicPublishModel(Object topic) {
        this.topic = topic;
    }
}
