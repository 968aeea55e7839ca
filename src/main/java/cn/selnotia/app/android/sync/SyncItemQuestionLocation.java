package cn.selnotia.app.android.sync;

/**
 * Where the user stopped in an exercise; exerciseType is the exercise's sync key.
 */
public class SyncItemQuestionLocation {

    private String currentQuestionCode;
    private String exerciseType;

    public String getCurrentQuestionCode() {
        return currentQuestionCode;
    }

    public void setCurrentQuestionCode(String currentQuestionCode) {
        this.currentQuestionCode = currentQuestionCode;
    }

    public String getExerciseType() {
        return exerciseType;
    }

    public void setExerciseType(String exerciseType) {
        this.exerciseType = exerciseType;
    }
}
