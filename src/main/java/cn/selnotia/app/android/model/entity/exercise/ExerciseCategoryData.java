/*
 * Describes a practice category with counts and a nested list of sub-categories of the same type,
 * so the categories form a tree of any depth.
 */
package cn.selnotia.app.android.model.entity.exercise;

import java.io.Serializable;
import java.util.List;

/**
 * A category questions can be practised by, with its sub-categories.
 */
public class ExerciseCategoryData implements Serializable {

    private long id;
    private long labelId;
    private String name;
    /**
     * questionCount and doneCount are independent ints. Nothing here keeps doneCount between 0 and
     * questionCount, so a progress ratio needs its own guard when questionCount is 0.
     */
    private int questionCount;
    private int doneCount;
    /**
     * Left null until set, so recursive code walking the tree must stop on null as well as on an
     * empty list.
     */
    private List<ExerciseCategoryData> children;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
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

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public List<ExerciseCategoryData> getChildren() {
        return children;
    }

    public void setChildren(List<ExerciseCategoryData> children) {
        this.children = children;
    }
}
