package cn.selnotia.app.android.sync;

import java.util.List;

/**
 * The latest status of every question the user has answered, as the server keeps it.
 */
public class UserQuestionStatusResponse {

    private List<QuestionStatus> statusList;
    private long serverTime;

    public List<QuestionStatus> getStatusList() {
        return statusList;
    }

    public void setStatusList(List<QuestionStatus> statusList) {
        this.statusList = statusList;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }
}
