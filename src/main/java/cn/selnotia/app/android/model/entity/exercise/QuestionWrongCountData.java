/*
 * Holds a wrong-answer count for the label in labelId, split into count and todayCount. Both ints
 * are stored as given, with no check that todayCount stays within count.
 */
package cn.selnotia.app.android.model.entity.exercise;

/**
 * How many questions the user has answered wrong.
 */
public class QuestionWrongCountData {

    private long labelId;
    private int count;
    private int todayCount;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getTodayCount() {
        return todayCount;
    }

    public void setTodayCount(int todayCount) {
        this.todayCount = todayCount;
    }
}
