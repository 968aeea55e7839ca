package cn.selnotia.app.android.model.entity.answer;

import java.util.List;

/**
 * A shenlun (essay) paper: its questions and materials.
 */
public class ShenLunPaper extends BasePaper {

    private List<SimpleQuestionData> questions;
    private List<MaterialData> materials;
    private boolean isSupportCorrection;

    public List<SimpleQuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<SimpleQuestionData> questions) {
        this.questions = questions;
    }

    public List<MaterialData> getMaterials() {
        return materials;
    }

    public void setMaterials(List<MaterialData> materials) {
        this.materials = materials;
    }

    /** Whether the paper's answers can be sent for smart correction. */
    public boolean isSupportCorrection() {
        return isSupportCorrection;
    }

    public void setSupportCorrection(boolean isSupportCorrection) {
        this.isSupportCorrection = isSupportCorrection;
    }
}
