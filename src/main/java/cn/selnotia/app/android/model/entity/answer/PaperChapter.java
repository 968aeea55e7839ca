package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A chapter of a paper and its questions.
 */
public class PaperChapter implements Serializable {

    private String name;
    private List<BaseQuestionData> questions;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BaseQuestionData> getQuestions() {
        return questions;
    }

    public void setQuestions(List<BaseQuestionData> questions) {
        this.questions = questions;
    }

    /** A chapter without a name and with an empty question list. */
    public static PaperChapter dumpChapter() {
        PaperChapter chapter = new PaperChapter();
        chapter.setQuestions(new ArrayList<>());
        return chapter;
    }
}
