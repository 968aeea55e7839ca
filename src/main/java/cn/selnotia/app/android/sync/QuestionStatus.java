/*
 * Keeps one answered question as a Serializable bean holding code, answer, status and elapsed.
 * Each field has a plain getter and setter with no checks, so status can hold any int, not only
 * the listed values.
 */
package cn.selnotia.app.android.sync;

import java.io.Serializable;

/**
 * The user's answer to one question: status 0 not judged / waiting for correction, 1 right (or done), 2 wrong.
 */
public class QuestionStatus implements Serializable {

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
