// Stand-in for the maker's community SDK sub-tab row model (cn.callalin saturn SubTabViewModel): the
// tabs and the selected one.
package cn.callalin.android.saturn.core.topiclist.mvp.model;

import java.util.List;

import subtab.SubTab;

public class SubTabViewModel {
    public List<SubTab> subTabs;
    public SubTab selectedTab;

    public SubTabViewModel(List<SubTab> subTabs, SubTab selectedTab) {
        this.subTabs = subTabs;
        this.selectedTab = selectedTab;
    }

    public List<SubTab> getSubTabs() {
        return subTabs;
    }
}
