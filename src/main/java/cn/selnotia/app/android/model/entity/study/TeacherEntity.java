/*
 * A teacher's id, name, avatar and introduction, stored as plain fields. CourseDetailEntity,
 * MyCourseInfo and the three list-card classes hold lists of it, and because it is Serializable
 * those Serializable owners can serialize their teacher lists.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * A teacher of a course.
 */
public class TeacherEntity implements Serializable {

    private long teacherId;
    private String name;
    private String avatar;
    private String introduction;

    public long getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(long teacherId) {
        this.teacherId = teacherId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }
}
