// Stand-in for the maker's community SDK 精选 topic row (cn.callalin saturn JXItemTopicViewModel): a
// feed item shown as a topic row.
package cn.callalin.android.saturn.learn.choice.jx.model;

import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

public class JXItemTopicViewModel extends TopicItemViewModel {
    public final JXItemViewModel item;

    public JXItemTopicViewModel(JXItemViewModel item) {
        super(TopicItemType.JX_TOPIC);
        this.item = item;
    }
}
