/*
 * Extends BaseQuestionData with the fields that describe a question's text, choices, reference
 * answer, scoring and materials. Each is read and written only through its own accessor, and none
 * is derived from another.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.util.List;

/**
 * A question with its text, options, reference answer and (shenlun) materials.
 */
public class SimpleQuestionData extends BaseQuestionData {

    /**
     * question wraps the stem text together with its HTML flag, so a reader learns how to show the
     * text from question.getType() rather than from this class.
     */
    private QuestionContent question;
    /**
     * options stays null unless set, so code listing choices must handle null as well as an empty
     * list.
     */
    private List<QuestionOption> options;
    private String answer;
    private String analysis;
    private String styleDesc;
    private int subStyle;
    /**
     * This per-question flag is kept apart from ShenLunPaper's own isSupportCorrection, and
     * nothing here makes the two agree.
     */
    private boolean isSupportCorrection;
    private double score;
    /**
     * materialIds and materials are set independently; nothing checks that each id in materialIds
     * has a matching entry in materials, or the reverse.
     */
    private List<Long> materialIds;
    private List<MaterialData> materials;

    public QuestionContent getQuestion() {
        return question;
    }

    public void setQuestion(QuestionContent question) {
        this.question = question;
    }

    public List<QuestionOption> getOptions() {
        return options;
    }

    public void setOptions(List<QuestionOption> options) {
        this.options = options;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getAnalysis() {
        return analysis;
    }

    public void setAnalysis(String analysis) {
        this.analysis = analysis;
    }

    public String getStyleDesc() {
        return styleDesc;
    }

    public void setStyleDesc(String styleDesc) {
        this.styleDesc = styleDesc;
    }

    public int getSubStyle() {
        return subStyle;
    }

    public void setSubStyle(int subStyle) {
        this.subStyle = subStyle;
    }

    public boolean isSupportCorrection() {
        return isSupportCorrection;
    }

    public void setSupportCorrection(boolean isSupportCorrection) {
        this.isSupportCorrection = isSupportCorrection;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public List<Long> getMaterialIds() {
        return materialIds;
    }

    public void setMaterialIds(List<Long> materialIds) {
        this.materialIds = materialIds;
    }

    public List<MaterialData> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialData> materials) {
        this.materials = materials;
    }
}
