/*
 * Serializable display model for one label's practice entry, returned by
 * MineDataProvider.getExerciseInfo. The done and exam counts are held as Strings rather than
 * numbers, so the class does no formatting or arithmetic. The two title and text pairs, numbered 1
 * and 2, are stored with no link between them beyond their names, and labelId ties the model back
 * to its label.
 */
package cn.selnotia.app.android.main.model;

import java.io.Serializable;

public class UserExerciseModel implements Serializable {

    private long labelId;
    private String title;
    /**
     * Text, not a number: whatever the provider puts here is shown or passed on as it is.
     */
    private String doneCount;
    private String examCount;
    private String bottomTitle1;
    private String bottomText1;
    private String bottomTitle2;
    private String bottomText2;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(String doneCount) {
        this.doneCount = doneCount;
    }

    public String getExamCount() {
        return examCount;
    }

    public void setExamCount(String examCount) {
        this.examCount = examCount;
    }

    public String getBottomTitle1() {
        return bottomTitle1;
    }

    public void setBottomTitle1(String bottomTitle1) {
        this.bottomTitle1 = bottomTitle1;
    }

    public String getBottomText1() {
        return bottomText1;
    }

    public void setBottomText1(String bottomText1) {
        this.bottomText1 = bottomText1;
    }

    public String getBottomTitle2() {
        return bottomTitle2;
    }

    public void setBottomTitle2(String bottomTitle2) {
        this.bottomTitle2 = bottomTitle2;
    }

    public String getBottomText2() {
        return bottomText2;
    }

    public void setBottomText2(String bottomText2) {
        this.bottomText2 = bottomText2;
    }

}
