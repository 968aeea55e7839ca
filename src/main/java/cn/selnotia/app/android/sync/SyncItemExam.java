/*
 * Carries what is uploaded for one finished exam: its label and paper ids, an int type, the time
 * spent, a free extra-data string and the answers as QuestionStatus entries. It has plain getters
 * and setters only. The answer list is stored and returned by reference and stays null until set.
 */
package cn.selnotia.app.android.sync;

import java.util.List;

/**
 * A finished exam as queued for upload: its paper, time spent and answers.
 */
public class SyncItemExam {

    private long labelId;
    private long paperId;
    private int type;
    private long elapsed;
    private String extraData;
    private List<QuestionStatus> questions;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public List<QuestionStatus> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionStatus> questions) {
        this.questions = questions;
    }
}
