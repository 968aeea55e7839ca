// Stand-in for the maker's community SDK tag sub-tab (cn.callalin saturn TagSubTab): a tab listing a
// tag's topics, with the request parameters its list sends (filters such as car serial or tags).
package cn.callalin.android.saturn.core.topiclist.mvp.subtab;

import java.util.LinkedHashMap;
import java.util.Map;

import subtab.SubTab;

public class TagSubTab extends SubTab {
    private final long tagId;
    private final Map<String, String> params = new LinkedHashMap<>();

    public TagSubTab(String tabName, long tagId, boolean needLogin) {
        super(tabName, needLogin);
        this.tagId = tagId;
    }

    public long getTagId() {
        return tagId;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void putParams(String key, String value) {
        params.put(key, value);
    }

    public void clearParams() {
        params.clear();
    }
}
