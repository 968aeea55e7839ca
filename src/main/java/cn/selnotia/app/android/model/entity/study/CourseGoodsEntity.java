/*
 * Describes one goods item with its regular and member prices and, nested, the id and name of the
 * course it sells. Prices are doubles held exactly as set, with no rounding. The nested CourseData
 * is Serializable like its outer class, so a whole CourseGoodsEntity with its data can be
 * serialized.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * Goods that sell a course.
 */
public class CourseGoodsEntity implements Serializable {

    private long goodsId;
    private String name;
    private double price;
    private double vipPrice;
    /**
     * Read through isVip() and written through setVip(); nothing here ties it to vipPrice, so the
     * caller decides which price applies.
     */
    private boolean isVip;
    private CourseData data;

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

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getVipPrice() {
        return vipPrice;
    }

    public void setVipPrice(double vipPrice) {
        this.vipPrice = vipPrice;
    }

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip) {
        this.isVip = isVip;
    }

    public CourseData getData() {
        return data;
    }

    public void setData(CourseData data) {
        this.data = data;
    }

    /** The course the goods sell. */
    public static class CourseData implements java.io.Serializable {
        private long courseId;
        private String name;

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
    }
}
