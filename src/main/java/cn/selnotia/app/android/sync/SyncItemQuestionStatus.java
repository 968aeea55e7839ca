/*
 * Has the same four fields as QuestionStatus (code, answer, status, elapsed), but it is a separate
 * class and is not Serializable, so one cannot be passed where the other is expected without
 * copying each field.
 */
package cn.selnotia.app.android.sync;

/**
 * A queued change of one question's status.
 */
public class SyncItemQuestionStatus {

    private String code;
    private String answer;
    private int status;
    private long elapsed;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}
