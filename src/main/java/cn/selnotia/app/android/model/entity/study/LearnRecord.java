/*
 * One entry of the user's recent learning: the course id and name, its cover as ImageData, a live
 * flag, the name of the video learned last and a learning time. Only the video's name is kept, not
 * its id, so this record alone cannot locate that video inside a CourseDetailEntity.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * A course the user learned lately and the video learned last.
 */
public class LearnRecord implements Serializable {

    private long courseId;
    private String name;
    private ImageData cover;
    private boolean isLive;
    private String videoName;
    /**
     * A long with no unit stated here.
     */
    private long learnTime;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ImageData getCover() {
        return cover;
    }

    public void setCover(ImageData cover) {
        this.cover = cover;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public String getVideoName() {
        return videoName;
    }

    public void setVideoName(String videoName) {
        this.videoName = videoName;
    }

    public long getLearnTime() {
        return learnTime;
    }

    public void setLearnTime(long learnTime) {
        this.learnTime = learnTime;
    }
}
