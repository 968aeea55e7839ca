/*
 * Plain serializable holder with one getter and one setter per field and no checks or derived
 * values, so each field reads as last set or as Java's default (0, false, null).
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * The common part of a paper: ids, names, type, time limit (seconds) and question count.
 */
public class BasePaper implements Serializable {

    /**
     * paperId, labelId and examId are independent longs; an id never set reads as 0.
     */
    private long paperId;
    private long labelId;
    private long examId;
    private String name;
    private String examName;
    private int type;
    /**
     * A String, unlike the int type above.
     */
    private String examType;
    /**
     * Time limit in seconds, per the class comment: 5400 means 90 minutes.
     */
    private long duration;
    /**
     * questionCount and duration are stored apart; nothing here derives time per question.
     */
    private int questionCount;
    /**
     * Kept as an uninterpreted string; nothing in this class parses it.
     */
    private String extraData;
    /**
     * Its accessors follow the boolean bean style, isSupportSale and setSupportSale, without the
     * is prefix in the setter.
     */
    private boolean isSupportSale;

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

    public long getExamId() {
        return examId;
    }

    public void setExamId(long examId) {
        this.examId = examId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public boolean isSupportSale() {
        return isSupportSale;
    }

    public void setSupportSale(boolean isSupportSale) {
        this.isSupportSale = isSupportSale;
    }
}
