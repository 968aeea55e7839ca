/*
 * Carries one course's full detail: ids for the course and for the goods that sell it, display
 * text, the chapter tree and the teachers. Chapters nest from CourseDetailEntity to
 * CourseChapterEntity to their videos. Every member is a field with a plain getter and setter, and
 * nothing is validated or derived.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * A course with its chapters and videos, and the video the user learned last.
 */
public class CourseDetailEntity implements Serializable {

    private long courseId;
    private long goodsId;
    private String name;
    /**
     * Held as a String, while period is an int; no parsing or conversion between them happens
     * here.
     */
    private String duration;
    private int period;
    /**
     * A long id that defaults to 0 when never set.
     */
    private long learnVideoId;
    private String contactUrl;
    /**
     * Both lists may be null when never set, and the setters store the given list without copying
     * it.
     */
    private List<CourseChapterEntity> courseChapters;
    private List<TeacherEntity> teachers;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public long getLearnVideoId() {
        return learnVideoId;
    }

    public void setLearnVideoId(long learnVideoId) {
        this.learnVideoId = learnVideoId;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }

    public List<CourseChapterEntity> getCourseChapters() {
        return courseChapters;
    }

    public void setCourseChapters(List<CourseChapterEntity> courseChapters) {
        this.courseChapters = courseChapters;
    }

    public List<TeacherEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherEntity> teachers) {
        this.teachers = teachers;
    }
}
