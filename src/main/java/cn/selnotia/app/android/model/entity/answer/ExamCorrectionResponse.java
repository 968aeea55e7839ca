/*
 * Carries the result of an exam correction request as three fields, each read and written only
 * through its accessor, with no checks between them.
 */
package cn.selnotia.app.android.model.entity.answer;

/**
 * The answer to an exam correction request.
 */
public class ExamCorrectionResponse {

    private String examLogId;
    private boolean isSuccess;
    /**
     * times is an int that nothing here bounds, so a zero or negative count is stored as given.
     */
    private int times;

    public String getExamLogId() {
        return examLogId;
    }

    public void setExamLogId(String examLogId) {
        this.examLogId = examLogId;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setSuccess(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }
}
