/*
 * Plain Serializable holder for eight practice figures, four for xingce and four for shenlun, each
 * read and written through its own getter and setter with no checks and no derived values. Because
 * it is Serializable, it can travel as an Intent or Bundle extra. No serialVersionUID is declared,
 * so Java derives one from the class structure, and adding, removing or retyping a field changes
 * that identity.
 */
package cn.selnotia.app.android.gongkao.model;

import java.io.Serializable;

public class AllExerciseCount implements Serializable {

    private int xingceQuestionDoneCount;
    /**
     * A float with no range enforced here; until it is set it is 0f.
     */
    private float xingceCorrectRatio;
    private int xingceExamCount;
    private float xingceExamScore;
    private int shenlunQuestionDoneCount;
    /**
     * Stored apart from the done count; nothing here adds the two into a total.
     */
    private int shenlunQuestionUndoneCount;
    private int shenlunExamCount;
    /**
     * Kept separate from shenlunExamCount; the class does not relate the two.
     */
    private int shenlunExamCountInLastWeek;

    public int getXingceQuestionDoneCount() {
        return xingceQuestionDoneCount;
    }

    public void setXingceQuestionDoneCount(int xingceQuestionDoneCount) {
        this.xingceQuestionDoneCount = xingceQuestionDoneCount;
    }

    public float getXingceCorrectRatio() {
        return xingceCorrectRatio;
    }

    public void setXingceCorrectRatio(float xingceCorrectRatio) {
        this.xingceCorrectRatio = xingceCorrectRatio;
    }

    public int getXingceExamCount() {
        return xingceExamCount;
    }

    public void setXingceExamCount(int xingceExamCount) {
        this.xingceExamCount = xingceExamCount;
    }

    public float getXingceExamScore() {
        return xingceExamScore;
    }

    public void setXingceExamScore(float xingceExamScore) {
        this.xingceExamScore = xingceExamScore;
    }

    public int getShenlunQuestionDoneCount() {
        return shenlunQuestionDoneCount;
    }

    public void setShenlunQuestionDoneCount(int shenlunQuestionDoneCount) {
        this.shenlunQuestionDoneCount = shenlunQuestionDoneCount;
    }

    public int getShenlunQuestionUndoneCount() {
        return shenlunQuestionUndoneCount;
    }

    public void setShenlunQuestionUndoneCount(int shenlunQuestionUndoneCount) {
        this.shenlunQuestionUndoneCount = shenlunQuestionUndoneCount;
    }

    public int getShenlunExamCount() {
        return shenlunExamCount;
    }

    public void setShenlunExamCount(int shenlunExamCount) {
        this.shenlunExamCount = shenlunExamCount;
    }

    public int getShenlunExamCountInLastWeek() {
        return shenlunExamCountInLastWeek;
    }

    public void setShenlunExamCountInLastWeek(int shenlunExamCountInLastWeek) {
        this.shenlunExamCountInLastWeek = shenlunExamCountInLastWeek;
    }

}
