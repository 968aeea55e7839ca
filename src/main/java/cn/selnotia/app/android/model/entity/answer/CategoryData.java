package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;
import java.util.List;

/**
 * A knowledge category (tag) of an exam result, with its child categories.
 */
public class CategoryData implements Serializable {

    private long tagId;
    private long labelId;
    private String name;
    private int level;
    private boolean isExpand;
    private int questionCount;
    private int correctCount;
    private List<CategoryData> children;

    public long getTagId() {
        return tagId;
    }

    public void setTagId(long tagId) {
        this.tagId = tagId;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public List<CategoryData> getChildren() {
        return children;
    }

    public void setChildren(List<CategoryData> children) {
        this.children = children;
    }
}
