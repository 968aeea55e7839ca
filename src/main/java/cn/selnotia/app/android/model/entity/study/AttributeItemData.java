/*
 * Describes one attribute value with its id, the attribute type it belongs to, its text, an enable
 * flag and a price range; all are stored as given with no checks.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * One value of a packet attribute (a class type, a subject).
 */
public class AttributeItemData implements Serializable {

    private long id;
    /**
     * attributeType is a long, the same type as AttributeData.attributeType, so values can be
     * grouped under their attribute by comparing the two.
     */
    private long attributeType;
    private String attributeValue;
    private boolean enable;
    private double minPrice;
    private double maxPrice;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(long attributeType) {
        this.attributeType = attributeType;
    }

    public String getAttributeValue() {
        return attributeValue;
    }

    public void setAttributeValue(String attributeValue) {
        this.attributeValue = attributeValue;
    }

    /**
     * isEnable() and getEnable() read the same field, so setEnable changes what both return; a new
     * item starts with false.
     */
    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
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

    /** The same flag under the name the course screens use. */
    public boolean getEnable() {
        return enable;
    }
}
