package listener;

import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

/**
 * Receives a tag: one chosen on a tag list, or (isTagInit) the tag a page opened with.
 */
public interface TagDetailListener {
    void onTagDetail(TagDetailJsonData item, boolean isTagInit);
}
