/*
 * Holds one course packet: its own id, the id of its course, a name, and two lists, the attributes
 * and the goods for attribute combinations. getId() returns the same coursePacketId as
 * getCoursePacketId(), so setCoursePacketId changes what both of them return.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * A course packet: its attributes and the goods of each combination.
 */
public class CoursePacketData implements Serializable {

    private long coursePacketId;
    private long courseId;
    private String name;
    private List<AttributeData> attributes;
    /**
     * Both lists are stored as given and may be null when never set.
     */
    private List<AttributeGoodsData> goodsList;

    public long getCoursePacketId() {
        return coursePacketId;
    }

    public void setCoursePacketId(long coursePacketId) {
        this.coursePacketId = coursePacketId;
    }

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

    public List<AttributeData> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<AttributeData> attributes) {
        this.attributes = attributes;
    }

    public List<AttributeGoodsData> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<AttributeGoodsData> goodsList) {
        this.goodsList = goodsList;
    }

    /** The packet id, as the course screens name it. */
    public long getId() {
        return coursePacketId;
    }
}
