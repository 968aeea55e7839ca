/*
 * Holds one delivery address as six values stored as given, with no checks.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * A delivery address of the user: who receives, the masked phone, the area and the street address;
 * selected marks the default address.
 */
public class ConsigneeEntity implements Serializable {
    private long id;
    private String name;
    /**
     * Only the masked form of the phone number is kept here, so code showing this address has no
     * full number to fall back on.
     */
    private String phoneMask;
    private String areaName;
    private String address;
    /**
     * selected is a single flag per address; nothing here ensures that only one address in a list
     * has it set.
     */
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

    public String getPhoneMask() {
        return phoneMask;
    }

    public void setPhoneMask(String phoneMask) {
        this.phoneMask = phoneMask;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
