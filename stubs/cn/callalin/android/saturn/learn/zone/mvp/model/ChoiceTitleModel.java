// Stand-in for the maker's community SDK section title row (cn.callalin saturn ChoiceTitleModel): the
// title, the tag it opens (null for none), whether it shows a "more" link, and a label.
package cn.callalin.android.saturn.learn.zone.mvp.model;

import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;

public class ChoiceTitleModel extends TopicItemViewModel {
    public final String title;
    public final Long tagId;
    public final boolean showMore;
    public String label;

    public ChoiceTitleModel(String title, Long tagId, boolean showMore) {
        super(TopicItemType.TITLE);
        this.title = title;
        this.tagId = tagId;
        this.showMore = showMore;
    }
}
