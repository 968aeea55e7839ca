package cn.selnotia.app.android.model.entity.exercise;

import cn.selnotia.app.android.db.entity.QuestionStatusEntity;
import cn.selnotia.app.android.model.entity.answer.XingCePaper;
import java.util.List;

/**
 * A finished xingce exam to review: its paper and the user's answer to each question.
 */
public class XingCeHistoryPaper {

    private XingCePaper paper;
    private List<QuestionStatusEntity> questions;

    public XingCePaper getPaper() {
        return paper;
    }

    public void setPaper(XingCePaper paper) {
        this.paper = paper;
    }

    public List<QuestionStatusEntity> getQuestions() {
        return questions;
    }

    public void setQuestions(List<QuestionStatusEntity> questions) {
        this.questions = questions;
    }
}
