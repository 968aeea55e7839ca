/*
 * A category of e-books with its own id, the labelId it sits under, a name and a selected flag;
 * EBook carries labelId and categoryId fields of the same names.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * A category of e-books.
 */
public class EBookCategory implements Serializable {

    private long categoryId;
    /**
     * A plain long here and in EBook; no code here joins the two classes.
     */
    private long labelId;
    private String name;
    private boolean selected;

    public long getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(long categoryId) {
        this.categoryId = categoryId;
    }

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

    /** Whether the server marks this category as the one to show first. */
    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
