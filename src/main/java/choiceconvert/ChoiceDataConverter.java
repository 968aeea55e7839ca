/*
 * Static helpers that map choice-page server models onto row models. Image lists become a
 * HotListPicLayoutModel of URLs. The schoolmate zone fields become a ZoneModel. A feed page's
 * items become JXItemTopicViewModel rows.
 */
package choiceconvert;

import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel;
import cn.callalin.android.saturn.learn.choice.api.JXMorePageResponse;
import cn.callalin.android.saturn.learn.choice.jx.model.JXItemTopicViewModel;
import cn.callalin.android.saturn.owners.model.viewmodel.JXItemViewModel;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

import choiceapi.ChoiceApi;

import java.util.ArrayList;
import java.util.List;

import stat.CommonStatIdContainer;

/**
 * Turns the choice page's server data into its rows.
 */
public final class ChoiceDataConverter {

    private ChoiceDataConverter() {
    }

    /**
     * Keeps the images' order but drops null entries and entries without a url. For example, [a,
     * null, {url=null}, b] gives the URLs of a and b.
     */
    public static HotListPicLayoutModel toHotListPicLayoutModel(List<ChoiceApi.ImageInfo> imageInfoList) {
        List<String> urls = new ArrayList<>();
        for (ChoiceApi.ImageInfo image : imageInfoList) {
            if (image != null && image.url != null) {
                urls.add(image.url);
            }
        }
        return new HotListPicLayoutModel(urls);
    }

    public static ZoneModel toZoneModel(boolean hasJoinZone, ChoiceApi.Zone zone, String tip) {
        return new ZoneModel(hasJoinZone, zone, tip);
    }

    /** The feed items as topic rows; null for a page without items. */
    public static List<TopicItemViewModel> toTopicItemViewModels(JXMorePageResponse.Data data,
                                                                 CommonStatIdContainer statIdContainer) {
        // A page with no item list gives null, while an empty item list gives an empty list.
        // Callers can tell the two apart.
        if (data.itemList == null) {
            return null;
        }
        List<TopicItemViewModel> rows = new ArrayList<>();
        // Null items are skipped. Every other item is wrapped as a JXItemTopicViewModel.
        for (JXItemViewModel item : data.itemList) {
            if (item != null) {
                rows.add(new JXItemTopicViewModel(item));
            }
        }
        return rows;
    }

    /** The zone part of the schoolmate module: the zone, whether the user joined it, and a tip. */
    public static class ZoneModel {
        public final boolean hasJoinZone;
        public final ChoiceApi.Zone zone;
        public final String tip;

        public ZoneModel(boolean hasJoinZone, ChoiceApi.Zone zone, String tip) {
            this.hasJoinZone = hasJoinZone;
            this.zone = zone;
            this.tip = tip;
        }
    }
}
