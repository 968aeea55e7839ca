/*
 * Extends BasePaper with a list of chapters, each a PaperChapter holding its own question list, so
 * questions are reached chapter by chapter.
 */
package cn.selnotia.app.android.model.entity.answer;

import java.util.List;

/**
 * A xingce (aptitude) paper: its chapters.
 */
public class XingCePaper extends BasePaper {

    private List<PaperChapter> chapters;

    public List<PaperChapter> getChapters() {
        return chapters;
    }

    public void setChapters(List<PaperChapter> chapters) {
        this.chapters = chapters;
    }
}
