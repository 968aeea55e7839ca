package cn.selnotia.app.android.model.entity.answer;

/**
 * How many question and exam corrections the user has left.
 */
public class CorrectionTimesData {

    private int times;
    private int examTimes;

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public int getExamTimes() {
        return examTimes;
    }

    public void setExamTimes(int examTimes) {
        this.examTimes = examTimes;
    }
}
