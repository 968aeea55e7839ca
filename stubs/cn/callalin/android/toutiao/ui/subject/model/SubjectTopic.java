// Stand-in for the maker's toutiao SDK topic of a subject (cn.callalin toutiao SubjectTopic): its title,
// its article items as the server sends them, and the index of its title row in the shown list.
package cn.callalin.android.toutiao.ui.subject.model;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class SubjectTopic {
    private String topicTitle;
    private List<JSONObject> itemList;
    private int listIndex;

    public String getTopicTitle() {
        return topicTitle;
    }

    public void setTopicTitle(String topicTitle) {
        this.topicTitle = topicTitle;
    }

    public List<JSONObject> getItemList() {
        return itemList;
    }

    public void setItemList(List<JSONObject> itemList) {
        this.itemList = itemList;
    }

    public int getListIndex() {
        return listIndex;
    }

    public void setListIndex(int listIndex) {
        this.listIndex = listIndex;
    }
}
