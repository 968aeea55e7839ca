/*
 * Serializable row of an exam target: an id, a name, an int exam type and a mutable selected flag.
 * The selection state travels with the item when it is passed around or toggled by setSelected.
 */
package cn.selnotia.app.android.gongkao.model;

import java.io.Serializable;

public class PrepareExamTargetItem implements Serializable {

    private long id;
    private String name;
    private int examType;
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getExamType() {
        return examType;
    }

    public void setExamType(int examType) {
        this.examType = examType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

}
