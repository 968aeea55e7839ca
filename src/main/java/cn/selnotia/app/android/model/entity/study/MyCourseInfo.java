/*
 * Extends SimpleCourseInfo, inheriting its course id, goods id, name and cover, and adds a period
 * count, a live flag, an avatar string and the teachers list. It is Serializable through that
 * parent, and TeacherEntity is Serializable too.
 */
package cn.selnotia.app.android.model.entity.study;

import java.util.List;

/**
 * A course the user may learn, with its teachers.
 */
public class MyCourseInfo extends SimpleCourseInfo {

    private int period;
    private boolean isLive;
    private String avatar;
    private List<TeacherEntity> teachers;

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public boolean isLive() {
        return isLive;
    }

    public void setLive(boolean isLive) {
        this.isLive = isLive;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<TeacherEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherEntity> teachers) {
        this.teachers = teachers;
    }
}
