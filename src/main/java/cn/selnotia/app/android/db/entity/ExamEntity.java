/*
 * Holds one row of t_exam, field for field with its columns. The fields cover what the exam is
 * (type, label, exam type and name, paper, name), its plan (duration, question count, begin and
 * end time) and its progress (elapsed, status, answered count, current question code). There are
 * only plain getters and setters, with no checks or conversions, so any rule on these values is
 * kept by the code that fills them.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

public class ExamEntity implements Serializable {

    /**
     * Boxed so it can be null, unlike the primitive fields, which read 0 when never set.
     */
    private Long id;
    private int type;
    private long labelId;
    private String examType;
    private String examName;
    private long paperId;
    private String name;
    private long duration;
    private int questionCount;
    private long beginTime;
    private long endTime;
    /**
     * Stored as free text; this class does not parse it.
     */
    private String extraData;
    private long elapsed;
    /**
     * Starts at 0 in a new Java object, which matches the column's default of 0 in t_exam.
     */
    private int status;
    /**
     * answeredCount and questionCount are separate fields, and nothing here keeps answeredCount at
     * or below questionCount.
     */
    private int answeredCount;
    /**
     * Kept as text, like the code columns of t_xingce_exam_question and t_shenlun_exam_question.
     */
    private String currentQuestionCode;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getExamType() {
        return examType;
    }

    public void setExamType(String examType) {
        this.examType = examType;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public long getPaperId() {
        return paperId;
    }

    public void setPaperId(long paperId) {
        this.paperId = paperId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getExtraData() {
        return extraData;
    }

    public void setExtraData(String extraData) {
        this.extraData = extraData;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public String getCurrentQuestionCode() {
        return currentQuestionCode;
    }

    public void setCurrentQuestionCode(String currentQuestionCode) {
        this.currentQuestionCode = currentQuestionCode;
    }

}
