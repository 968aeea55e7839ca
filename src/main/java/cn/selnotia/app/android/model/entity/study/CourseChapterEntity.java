/*
 * Holds a chapter's id and name together with the list of its videos; the setter stores the given
 * list itself, so caller and entity share the same list object.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * A chapter of a course and its videos.
 */
public class CourseChapterEntity implements Serializable {

    private long chapterId;
    private String name;
    /**
     * Null until set, so callers iterating the chapter's videos should check for null first.
     */
    private List<ChapterVideoEntity> chapterVideos;

    public long getChapterId() {
        return chapterId;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<ChapterVideoEntity> getChapterVideos() {
        return chapterVideos;
    }

    public void setChapterVideos(List<ChapterVideoEntity> chapterVideos) {
        this.chapterVideos = chapterVideos;
    }
}
