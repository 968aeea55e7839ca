/*
 * Describes a label with an id, names and a group type, and defines identity by labelId alone.
 */
package cn.selnotia.app.android.model.entity.common;

import java.io.Serializable;

/**
 * A question-bank label (行测 5000, 申论 5001). Two items are equal when their label ids are.
 */
public class LabelItem implements Serializable {

    private long labelId;
    private String name;
    private String showName;
    private int groupType;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    @Override
    public boolean equals(Object o) {
        // Names and groupType take no part, so two items with labelId 5000 but different names are
        // equal. Because of instanceof, a null argument returns false.
        return o instanceof LabelItem && ((LabelItem) o).labelId == labelId;
    }

    @Override
    public int hashCode() {
        // Derived from labelId only, so equal items hash alike; for a labelId of 5000 the hash is
        // 5000, since the upper 32 bits are zero.
        return Long.hashCode(labelId);
    }
}
