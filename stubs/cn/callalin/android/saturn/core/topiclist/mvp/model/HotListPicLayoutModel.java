// Stand-in for the maker's community SDK picture grid row (cn.callalin saturn HotListPicLayoutModel):
// the image urls shown in a grid.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import java.util.List;

public class HotListPicLayoutModel extends TopicItemViewModel {
    public final List<String> imageUrls;

    public HotListPicLayoutModel(List<String> imageUrls) {
        super(TopicItemType.TOPIC_COMMON);
        this.imageUrls = imageUrls;
    }
}
