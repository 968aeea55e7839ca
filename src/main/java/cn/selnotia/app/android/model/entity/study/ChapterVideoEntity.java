/*
 * Describes one chapter video: its ids, name, durations, teacher, type, watch state and progress,
 * its playable video, its lecture note link and checksum, and a trial flag. Each field is read and
 * written only through its accessor, and no field is derived from another.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * A video of a course chapter; viewStatus 0 locked, 1 may be watched, 2 trial, 3 watched.
 */
public class ChapterVideoEntity implements Serializable {

    private long chapterVideoId;
    private long videoId;
    private String name;
    /**
     * chapterDuration is a String while viewDuration is a long, so the two cannot be compared
     * without converting the text.
     */
    private String chapterDuration;
    private String teacherName;
    private int type;
    /**
     * viewStatus is an int with no range check, so values outside the listed codes are stored as
     * given. isTrial is kept separately, and nothing makes it agree with a viewStatus of 2.
     */
    private int viewStatus;
    private long viewDuration;
    /**
     * When video is set, Java serialization of this object also writes the video object, so
     * VideoResponse must be serializable for that to succeed.
     */
    private VideoResponse video;
    private String lectureNoteUrl;
    /**
     * lectureNoteMd5 is held next to the URL as a plain string; nothing here computes or compares
     * it.
     */
    private String lectureNoteMd5;
    private boolean isTrial;

    public long getChapterVideoId() {
        return chapterVideoId;
    }

    public void setChapterVideoId(long chapterVideoId) {
        this.chapterVideoId = chapterVideoId;
    }

    public long getVideoId() {
        return videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getChapterDuration() {
        return chapterDuration;
    }

    public void setChapterDuration(String chapterDuration) {
        this.chapterDuration = chapterDuration;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getViewStatus() {
        return viewStatus;
    }

    public void setViewStatus(int viewStatus) {
        this.viewStatus = viewStatus;
    }

    public long getViewDuration() {
        return viewDuration;
    }

    public void setViewDuration(long viewDuration) {
        this.viewDuration = viewDuration;
    }

    public VideoResponse getVideo() {
        return video;
    }

    public void setVideo(VideoResponse video) {
        this.video = video;
    }

    public String getLectureNoteUrl() {
        return lectureNoteUrl;
    }

    public void setLectureNoteUrl(String lectureNoteUrl) {
        this.lectureNoteUrl = lectureNoteUrl;
    }

    public String getLectureNoteMd5() {
        return lectureNoteMd5;
    }

    public void setLectureNoteMd5(String lectureNoteMd5) {
        this.lectureNoteMd5 = lectureNoteMd5;
    }

    public boolean isTrial() {
        return isTrial;
    }

    public void setTrial(boolean isTrial) {
        this.isTrial = isTrial;
    }
}
