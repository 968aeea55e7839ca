/*
 * Carries one question's code, status, answer text and elapsed value, with no id field.
 * ShenLunQuestionStatusEntity extends it with a log id, and QuestionStatusWithStyleEntity extends
 * that with a style.
 */
package cn.selnotia.app.android.db.entity;

import java.io.Serializable;

/**
 * The user's answer to one question and its status (0 not done, 1 right, 2 wrong).
 */
public class QuestionStatusEntity implements Serializable {

    private String code;
    /**
     * Primitive, so an entity whose status was never set reads 0.
     */
    private int status;
    private String answer;
    private long elapsed;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }
}
