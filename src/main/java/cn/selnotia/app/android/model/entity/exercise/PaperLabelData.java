/*
 * Describes one paper type by id and name, with a paper count and a flag for child types; all four
 * values are stored as given.
 */
package cn.selnotia.app.android.model.entity.exercise;

import java.io.Serializable;

/**
 * A paper type (label) of a subject; hasNode means it has child types.
 */
public class PaperLabelData implements Serializable {

    private long labelId;
    private String labelName;
    /**
     * The field is read through isHasNode() and written through setHasNode(), and it is false
     * until set.
     */
    private boolean isHasNode;
    private int paperCount;

    public long getLabelId() {
        return labelId;
    }

    public void setLabelId(long labelId) {
        this.labelId = labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public boolean isHasNode() {
        return isHasNode;
    }

    public void setHasNode(boolean isHasNode) {
        this.isHasNode = isHasNode;
    }

    public int getPaperCount() {
        return paperCount;
    }

    public void setPaperCount(int paperCount) {
        this.paperCount = paperCount;
    }
}
