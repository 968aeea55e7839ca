/*
 * One section of a course channel: an id, a name, two display flags and its subjects.
 * SubjectEntity resolves each subject into a concrete detail class by its type. The two flags only
 * hold values, and this class does not act on them.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * A section of a course channel and its subjects.
 */
public class CourseSectionEntity implements Serializable {

    private long sectionId;
    private String name;
    /**
     * Read with isHiddenName() and isShowMore(), while the setters drop the is prefix.
     */
    private boolean isHiddenName;
    private boolean isShowMore;
    private List<SubjectEntity> subjects;

    public long getSectionId() {
        return sectionId;
    }

    public void setSectionId(long sectionId) {
        this.sectionId = sectionId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isHiddenName() {
        return isHiddenName;
    }

    public void setHiddenName(boolean isHiddenName) {
        this.isHiddenName = isHiddenName;
    }

    public boolean isShowMore() {
        return isShowMore;
    }

    public void setShowMore(boolean isShowMore) {
        this.isShowMore = isShowMore;
    }

    public List<SubjectEntity> getSubjects() {
        return subjects;
    }

    public void setSubjects(List<SubjectEntity> subjects) {
        this.subjects = subjects;
    }
}
