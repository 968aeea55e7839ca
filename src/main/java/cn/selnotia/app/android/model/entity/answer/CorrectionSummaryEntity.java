/*
 * Holds one correction record as a plain bean. Every field is set and read only through its own
 * accessor, with no checks or derived values. It implements Serializable, so a record can travel
 * whole through Java serialization.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * One earlier answer to a shenlun question and its correction score.
 */
public class CorrectionSummaryEntity implements Serializable {

    private String logId;
    private String code;
    /**
     * score and totalScore are separate doubles, and nothing keeps score within 0..totalScore; a
     * record with score 18.5 and totalScore 25 keeps both exactly as given.
     */
    private double score;
    private double totalScore;
    private boolean isCorrected;
    private long createTime;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getTotalScore() {
        return totalScore;
    }

    public void setTotalScore(double totalScore) {
        this.totalScore = totalScore;
    }

    public boolean isCorrected() {
        return isCorrected;
    }

    public void setCorrected(boolean isCorrected) {
        this.isCorrected = isCorrected;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}
