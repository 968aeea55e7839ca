// Stand-in for the maker's community SDK ad row of a topic list (cn.callalin saturn FlowAdModel): the
// ad and the options it was loaded with.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;

public class FlowAdModel extends TopicItemViewModel {
    public final Ad ad;
    public final AdOptions adOptions;

    public FlowAdModel(Ad ad, AdOptions adOptions) {
        super(TopicItemType.FLOW_AD);
        this.ad = ad;
        this.adOptions = adOptions;
    }
}
