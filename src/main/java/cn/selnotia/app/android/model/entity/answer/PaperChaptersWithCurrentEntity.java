package cn.selnotia.app.android.model.entity.answer;

import java.io.Serializable;
import java.util.List;

/**
 * The chapters of a question list and the check code (or current question) they were built with.
 */
public class PaperChaptersWithCurrentEntity implements Serializable {

    private List<PaperChapter> chapterList;
    private String current;

    public PaperChaptersWithCurrentEntity() {
    }

    public PaperChaptersWithCurrentEntity(List<PaperChapter> chapterList, String current) {
        this.chapterList = chapterList;
        this.current = current;
    }

    public List<PaperChapter> getChapterList() {
        return chapterList;
    }

    public void setChapterList(List<PaperChapter> chapterList) {
        this.chapterList = chapterList;
    }

    public String getCurrent() {
        return current;
    }

    public void setCurrent(String current) {
        this.current = current;
    }
}
