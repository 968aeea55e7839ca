/*
 * Plain holder for one label's four practice counts: done, exam, wrong and favourite, each an int
 * that stays 0 until set. Unlike the Serializable models here, it implements no interface. It is
 * what UserExerciseDataProvider.getUserExerciseCount returns, and PracticeSubViewModel reads only
 * its doneCount.
 */
package cn.selnotia.app.android.main.model;

/**
 * The user's practice counts for a subject.
 */
public class UserExerciseCount {

    private long labelId;
    private int doneCount;
    private int examCount;
    private int wrongCount;
    private int favoriteCount;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public int getWrongCount() {
        return wrongCount;
    }

    public void setWrongCount(int wrongCount) {
        this.wrongCount = wrongCount;
    }

    public int getFavoriteCount() {
        return favoriteCount;
    }

    public void setFavoriteCount(int favoriteCount) {
        this.favoriteCount = favoriteCount;
    }
}
