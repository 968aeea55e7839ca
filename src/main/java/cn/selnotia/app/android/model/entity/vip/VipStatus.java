/*
 * Maps each membership state to the int stored in VipInfo.vipStatus, 0, 1 or 2, through
 * getValue().
 */
package cn.selnotia.app.android.model.entity.vip;

/**
 * Membership states as VipInfo.vipStatus carries them.
 */
public enum VipStatus {
    NOT_VIP(0),
    VIP(1),
    EXPIRED(2);

    private final int value;

    VipStatus(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
