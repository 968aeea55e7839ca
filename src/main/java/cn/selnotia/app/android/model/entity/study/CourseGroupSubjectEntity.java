/*
 * A list-card model for a group of courses: ids, display text, tags, teachers, a price range and a
 * buy count. It has the same fields as CoursePacketSubjectData except that its key is
 * goodsGroupId. SubjectEntity turns a subject's JSON detail into this class when the subject type
 * is 4.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * A group of courses as course lists show it.
 */
public class CourseGroupSubjectEntity implements Serializable {

    private long goodsGroupId;
    private String name;
    private String duration;
    private int period;
    private String introduction;
    /**
     * Tags and teachers are stored by reference and may be null if never set.
     */
    private List<String> tags;
    private List<TeacherEntity> teachers;
    /**
     * These are two independent doubles: no check keeps minPrice at or below maxPrice, so code
     * that prints a range should not rely on their order.
     */
    private double minPrice;
    private double maxPrice;
    /**
     * The accessors are isSupportTrial() and setSupportTrial(), matching the other list-card
     * classes.
     */
    private boolean isSupportTrial;
    private long buyCount;

    public long getGoodsGroupId() {
        return goodsGroupId;
    }

    public void setGoodsGroupId(long goodsGroupId) {
        this.goodsGroupId = goodsGroupId;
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

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public List<String> getTags() {
        return tags;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public List<TeacherEntity> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeacherEntity> teachers) {
        this.teachers = teachers;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public double getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public boolean isSupportTrial() {
        return isSupportTrial;
    }

    public void setSupportTrial(boolean isSupportTrial) {
        this.isSupportTrial = isSupportTrial;
    }

    public long getBuyCount() {
        return buyCount;
    }

    public void setBuyCount(long buyCount) {
        this.buyCount = buyCount;
    }
}
