// Stand-in for the maker's community SDK pinned topic module (cn.callalin saturn ChoiceTopicModel).
package cn.callalin.android.saturn.learn.choice.mvp.model;

import cn.callalin.android.saturn.learn.home.model.FlowTopicPublishModel;

public class ChoiceTopicModel extends ChoiceBaseModel {
    public final FlowTopicPublishModel publishModel;

    public ChoiceTopicModel(int positon, FlowTopicPublishModel publishModel) {
        super(positon);
        this.publishModel = publishModel;
    }
}
