/*
 * The short form of a course: course id, goods id, name and cover image. MyCourseInfo extends it
 * with more fields, so renaming or removing a member here changes that subclass too.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * A course in short.
 */
public class SimpleCourseInfo implements Serializable {

    private long courseId;
    private long goodsId;
    private String name;
    private ImageData cover;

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

    public ImageData getCover() {
        return cover;
    }

    public void setCover(ImageData cover) {
        this.cover = cover;
    }
}
