package cn.selnotia.app.android.db.entity;

/**
 * A shenlun answer status, with the answer log id corrections refer to.
 */
public class ShenLunQuestionStatusEntity extends QuestionStatusEntity {

    private String logId;

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
