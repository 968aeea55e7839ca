package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;
import java.util.List;

/**
 * An attribute of a course packet and its values.
 */
public class AttributeData implements Serializable {

    private long attributeType;
    private String typeName;
    private List<AttributeItemData> itemList;

    public long getAttributeType() {
        return attributeType;
    }

    public void setAttributeType(long attributeType) {
        this.attributeType = attributeType;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public List<AttributeItemData> getItemList() {
        return itemList;
    }

    public void setItemList(List<AttributeItemData> itemList) {
        this.itemList = itemList;
    }

    /** The attribute type, as the course screens name it. */
    public long getType() {
        return attributeType;
    }
}
