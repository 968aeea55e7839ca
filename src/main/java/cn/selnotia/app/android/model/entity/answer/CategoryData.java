/*
 * A serializable tree node: children holds nested CategoryData, so one result can carry several
 * levels of categories, each with its own counts, and level is stored as given. It has only
 * getters and setters, and nothing sums children into the parent.
 */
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
    /**
     * Stored with the data and read by isExpand; it defaults to false.
     */
    private boolean isExpand;
    /**
     * totalCount, correctCount and answeredCount are kept separately; a ratio such as 12 correct
     * of 15 answered is left to callers.
     */
    private int totalCount;
    private int correctCount;
    private int answeredCount;
    /**
     * A long, unlike the int counts; its unit is not fixed in this class.
     */
    private long elapsed;
    /**
     * Null until set, and no setter replaces null with an empty list.
     */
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

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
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

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}
