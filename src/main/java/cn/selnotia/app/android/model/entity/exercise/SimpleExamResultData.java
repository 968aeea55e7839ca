/*
 * Holds one row of a transcript list: which exam it was (uuid, label, paper, name, type), its
 * score against the total, the time spent and when it was made. Every field is stored as given,
 * and nothing is derived.
 */
package cn.selnotia.app.android.model.entity.exercise;

/**
 * One exam in the user's transcript list.
 */
public class SimpleExamResultData {

    private String uuid;
    private long labelId;
    private long paperId;
    private String examName;
    /**
     * type is a bare int, and no set of its values is defined here.
     */
    private int type;
    /**
     * score and totalScore are doubles, so fractional marks survive; a row with score 72.5 and
     * totalScore 100 reads back unchanged. Nothing checks that score stays within totalScore.
     */
    private double score;
    private double totalScore;
    private long elapsed;
    private long createTime;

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
}
