package cn.selnotia.app.android.db.entity;

/**
 * A shenlun answer status with the question style.
 */
public class QuestionStatusWithStyleEntity extends ShenLunQuestionStatusEntity {

    private int style;

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }
}
