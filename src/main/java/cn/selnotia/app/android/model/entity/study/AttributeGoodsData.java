/*
 * Holds the goods for one set of attribute values: the ids of those values, the goods and course
 * ids, a price and a VIP price, and a name with a lowest and highest price. All fields are plain
 * values stored as given. Nothing here picks between price and vipPrice or checks the price range.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * The goods sold for one combination of attribute values.
 */
public class AttributeGoodsData implements Serializable {

    private long goodsId;
    private long courseId;
    /**
     * The element type is Long, so entries can be matched against AttributeItemData.getId(), which
     * is a long; a goods with attributeItemIds [11, 21] lists the values whose ids are 11 and 21.
     */
    private List<Long> attributeItemIds;
    private double price;
    private double vipPrice;
    private boolean isVip;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public List<Long> getAttributeItemIds() {
        return attributeItemIds;
    }

    public void setAttributeItemIds(List<Long> attributeItemIds) {
        this.attributeItemIds = attributeItemIds;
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

    private String goodsName;
    private double minPrice;
    /**
     * Nothing keeps minPrice at or below maxPrice.
     */
    private double maxPrice;

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /** The lowest price of the goods (its specs may differ in price). */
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
}
