/*
 * Pairs a list of question objects with a current string. The two-argument constructor stores the
 * given list reference as is, so later changes to that list show through getQuestions. The
 * no-argument constructor leaves both fields null until the setters run.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.util.List;

/**
 * A list of question codes and the code to start at.
 */
public class QuestionCodesWithCurrentEntity {

    private List<BaseQuestionData> questions;
    private String current;

    public List<BaseQuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<BaseQuestionData> questions) {
        this.questions = questions;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public QuestionCodesWithCurrentEntity() {
    }

    public QuestionCodesWithCurrentEntity(List<BaseQuestionData> questions, String current) {
        this.questions = questions;
        this.current = current;
    }
}
