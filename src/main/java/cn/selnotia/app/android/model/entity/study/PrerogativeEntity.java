/*
 * One right of the user: a type code, the id of the thing it covers, the goods that sell it, a
 * granted flag and an expiry time. EBook carries the same goodsId, isGranted and expiryTime trio
 * for its own access.
 */
package cn.selnotia.app.android.model.entity.study;

import java.io.Serializable;

/**
 * The user's right (prerogative) to something sold: granted or not, and until when (0: no end).
 */
public class PrerogativeEntity implements Serializable {

    /**
     * An int code; this class defines no constants for its values.
     */
    private int type;
    private long relatedId;
    private long goodsId;
    private boolean isGranted;
    private long expiryTime;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRelatedId() {
        return relatedId;
    }

    public void setRelatedId(long relatedId) {
        this.relatedId = relatedId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public boolean isGranted() {
        return isGranted;
    }

    public void setGranted(boolean isGranted) {
        this.isGranted = isGranted;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }
}
