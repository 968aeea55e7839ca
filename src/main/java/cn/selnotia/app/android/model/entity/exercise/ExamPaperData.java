/*
 * Wraps a BasePaper for a paper list together with its exam count, and keeps the paper's id and
 * label id in fields of their own.
 */
package cn.selnotia.app.android.model.entity.exercise;

import cn.selnotia.app.android.model.entity.answer.BasePaper;
import java.io.Serializable;

/**
 * A paper in a paper list.
 */
public class ExamPaperData implements Serializable {

    private BasePaper paper;
    private long paperId;
    private long labelId;
    private int examCount;

    public BasePaper getPaper() {
        return paper;
    }

    public void setPaper(BasePaper paper) {
        this.paper = paper;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public ExamPaperData() {
    }

    /**
     * Copies paperId and labelId from the paper once, here. Later setPaper calls or changes to the
     * paper do not update them, and a null paper throws NullPointerException at
     * paper.getPaperId().
     */
    public ExamPaperData(BasePaper paper, int examCount) {
        this.paper = paper;
        this.paperId = paper.getPaperId();
        this.labelId = paper.getLabelId();
        this.examCount = examCount;
    }
}
