// Stand-in for the maker's community SDK subject tab list (cn.callalin saturn SubjectTabListData).
package cn.callalin.android.saturn.owners.model;

import java.util.List;

public class SubjectTabListData {
    private List<ActionLink> itemList;

    public List<ActionLink> getItemList() {
        return itemList;
    }

    public void setItemList(List<ActionLink> itemList) {
        this.itemList = itemList;
    }
}
