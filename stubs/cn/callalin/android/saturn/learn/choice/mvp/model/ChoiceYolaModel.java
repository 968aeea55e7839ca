// Stand-in for the maker's community SDK Yola module (cn.callalin saturn ChoiceYolaModel): the topics a
// remote strategy configures, read from its JSON content.
package cn.callalin.android.saturn.learn.choice.mvp.model;

import java.util.List;

public class ChoiceYolaModel extends ChoiceBaseModel {
    private List<String> topics;

    public ChoiceYolaModel() {
        super(0);
    }

    public List<String> getTopics() {
        return topics;
    }

    public void setTopics(List<String> topics) {
        this.topics = topics;
    }

    public Integer getPosition() {
        return positon;
    }

    public void setPosition(Integer position) {
        this.positon = position != null ? position : 0;
    }
}
