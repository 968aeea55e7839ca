// Stand-in for the maker's community SDK new-topic model (cn.callalin saturn OwnerNewTopicDraftModel): the draft being written and the publish options.
package cn.callalin.android.saturn.owners.publish.model;

import cn.callalin.android.saturn.core.db.DraftData;

public class OwnerNewTopicDraftModel {
    public DraftData draftData;
    public OwnerNewTopicParams params;

    public OwnerNewTopicDraftModel(DraftData draftData, OwnerNewTopicParams params) {
        this.draftData = draftData;
        this.params = params;
    }
}
