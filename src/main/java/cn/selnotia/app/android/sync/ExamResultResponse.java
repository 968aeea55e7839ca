/*
 * Holds the result of one submitted exam as plain fields, each with a getter and a setter and no
 * logic, so every value is exactly what was set. Nothing here computes the ratio from the counts
 * or checks the score. The question statuses use the database entity type, not the sync package's
 * own QuestionStatus.
 */
package cn.selnotia.app.android.sync;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.CategoryData;
import java.util.List;

/**
 * The result of a submitted exam (its transcript).
 */
public class ExamResultResponse {

    private String uuid;
    private long labelId;
    private long paperId;
    private String title;
    private String examName;
    private int examType;
    private float difficulty;
    /**
     * Score and totalScore are floats, so fractional marks such as 7.5 are kept; nothing here
     * checks that score stays within totalScore.
     */
    private float score;
    private float totalScore;
    /**
     * The three counts are separate fields. With 20 questions, 18 answered and 15 correct, nothing
     * checks that correct ≤ answered ≤ questions, and correctRatio is not derived from them, so
     * changing a count leaves the ratio as it was set.
     */
    private int questionCount;
    private int answeredCount;
    private int correctCount;
    private float correctRatio;
    private int titleType;
    private long elapsed;
    private long createTime;
    /**
     * The field is named isCorrected, but its accessors are isCorrected() and
     * setCorrected(boolean), which a bean-style mapper reads as a property named corrected.
     */
    private boolean isCorrected;
    /**
     * Each list is held and returned by reference, so changes made through the getter show in this
     * object; both lists are null until set.
     */
    private List<QuestionStatusEntity> statuses;
    private List<CategoryData> categories;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getExamName() {
        return examName;
    }

    public void setExamName(String examName) {
        this.examName = examName;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public float getDifficulty() {
        return difficulty;
    }

    public void setDifficulty(float difficulty) {
        this.difficulty = difficulty;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public float getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(float totalScore) {
        this.totalScore = totalScore;
    }

    public int getQuestionCount() {
        return questionCount;
    }

    public void setQuestionCount(int questionCount) {
        this.questionCount = questionCount;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public boolean isCorrected() {
        return isCorrected;
    }

    public void setCorrected(boolean isCorrected) {
        this.isCorrected = isCorrected;
    }

    public List<QuestionStatusEntity> getStatuses() {
        return statuses;
    }

    public void setStatuses(List<QuestionStatusEntity> statuses) {
        this.statuses = statuses;
    }

    public List<CategoryData> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoryData> categories) {
        this.categories = categories;
    }

    public float getCorrectRatio() {
        return correctRatio;
    }

    public void setCorrectRatio(float correctRatio) {
        this.correctRatio = correctRatio;
    }

    public int getTitleType() {
        return titleType;
    }

    public void setTitleType(int titleType) {
        this.titleType = titleType;
    }
}
