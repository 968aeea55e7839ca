package cn.selnotia.app.android.model.entity.vip;

import java.io.Serializable;

/**
 * The user's membership: status (VipStatus values), the goods that sells it and its end.
 */
public class VipInfo implements Serializable {

    private long goodsId;
    private int vipStatus;
    private long expiryTime;

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public int getVipStatus() {
        return vipStatus;
    }

    public void setVipStatus(int vipStatus) {
        this.vipStatus = vipStatus;
    }

    public long getExpiryTime() {
        return expiryTime;
    }

    public void setExpiryTime(long expiryTime) {
        this.expiryTime = expiryTime;
    }
}
