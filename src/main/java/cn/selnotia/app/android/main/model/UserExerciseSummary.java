/*
 * Plain holder for a label's summary, as returned by
 * UserExerciseDataProvider.getUserExerciseSummary. It carries done, correct and exam counts, an
 * elapsed long, and a list of ExerciseCategoryData for the abilities. It computes nothing from
 * these values, so any ratio built from them must handle a done count of 0.
 */
package cn.selnotia.app.android.main.model;

import cn.selnotia.app.android.model.entity.exercise.ExerciseCategoryData;
import java.util.List;

/**
 * The user's practice summary, with the ability per category.
 */
public class UserExerciseSummary {

    private long labelId;
    private int doneCount;
    private int correctCount;
    private int examCount;
    private long elapsed;
    /**
     * Null until set, so readers should not assume a list is present.
     */
    private List<ExerciseCategoryData> abilities;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public int getDoneCount() {
        return doneCount;
    }

    public void setDoneCount(int doneCount) {
        this.doneCount = doneCount;
    }

    public int getCorrectCount() {
        return correctCount;
    }

    public void setCorrectCount(int correctCount) {
        this.correctCount = correctCount;
    }

    public int getExamCount() {
        return examCount;
    }

    public void setExamCount(int examCount) {
        this.examCount = examCount;
    }

    public long getElapsed() {
        return elapsed;
    }

    public void setElapsed(long elapsed) {
        this.elapsed = elapsed;
    }

    public List<ExerciseCategoryData> getAbilities() {
        return abilities;
    }

    public void setAbilities(List<ExerciseCategoryData> abilities) {
        this.abilities = abilities;
    }
}
