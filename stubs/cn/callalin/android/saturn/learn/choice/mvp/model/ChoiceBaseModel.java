// Stand-in for the maker's community SDK module of the choice page (cn.callalin saturn ChoiceBaseModel):
// a header module and the position it takes among the modules (the SDK spells it "positon").
package cn.callalin.android.saturn.learn.choice.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

public class ChoiceBaseModel extends TopicItemViewModel {
    public int positon;

    public ChoiceBaseModel(int positon) {
        super(TopicItemType.TOPIC_COMMON);
        this.positon = positon;
    }
}
