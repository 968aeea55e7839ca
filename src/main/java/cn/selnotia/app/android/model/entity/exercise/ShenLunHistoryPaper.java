package cn.selnotia.app.android.model.entity.exercise;

import cn.selnotia.app.android.db.entity.QuestionStatusWithStyleEntity;
import cn.selnotia.app.android.model.entity.answer.ShenLunPaper;
import java.util.List;

/**
 * A finished shenlun exam to review: its paper and the user's answer to each question.
 */
public class ShenLunHistoryPaper {

    private ShenLunPaper paper;
    private List<QuestionStatusWithStyleEntity> questions;

    public ShenLunPaper getPaper() {
        return paper;
    }

    public void setPaper(ShenLunPaper paper) {
        this.paper = paper;
    }

    public List<QuestionStatusWithStyleEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionStatusWithStyleEntity> questions) {
        this.questions = questions;
    }
}
