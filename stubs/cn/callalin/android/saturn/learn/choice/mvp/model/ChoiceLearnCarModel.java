// Stand-in for the maker's community SDK schoolmate module (cn.callalin saturn ChoiceLearnCarModel):
// an optional title and picture grid over the zone part.
package cn.callalin.android.saturn.learn.choice.mvp.model;

import cn.callalin.android.saturn.core.topiclist.mvp.model.HotListPicLayoutModel;
import cn.callalin.android.saturn.learn.zone.mvp.model.ChoiceTitleModel;

public class ChoiceLearnCarModel extends ChoiceBaseModel {
    public final HotListPicLayoutModel picLayoutModel;
    public final Object zoneModel;
    public final ChoiceTitleModel titleModel;

    public ChoiceLearnCarModel(int positon, HotListPicLayoutModel picLayoutModel, Object zoneModel,
                               ChoiceTitleModel titleModel) {
        super(positon);
        this.picLayoutModel = picLayoutModel;
        this.zoneModel = zoneModel;
        this.titleModel = titleModel;
    }
}
