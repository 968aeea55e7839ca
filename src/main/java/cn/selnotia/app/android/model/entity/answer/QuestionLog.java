package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;

/**
 * The server's record of one submitted answer: the question's code and the answer's log id.
 */
public class QuestionLog implements Serializable {

    private String code;
    private String logId;

    public QuestionLog() {
    }

    public QuestionLog(String code, String logId) {
        this.code = code;
        this.logId = logId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getLogId() {
        return logId;
    }

    public void setLogId(String logId) {
        this.logId = logId;
    }
}
