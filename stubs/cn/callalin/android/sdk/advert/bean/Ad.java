// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk Ad): one ad space as the ad server sends it,
// plus the run-time state the SDK keeps beside it (AdLogicModel, not serialized).
package cn.callalin.android.sdk.advert.bean;

import com.alibaba.fastjson.annotation.JSONField;

import cn.callalin.android.sdk.priv.data.model.AdLogicModel;

import java.util.ArrayList;
import java.util.List;

public class Ad {
    private long id;
    private int showLogType;
    private List<AdItem> list = new ArrayList<>();
    private AdLogicModel adLogicModel = new AdLogicModel();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    /** 1 counts a view of a cached ad too. */
    public int getShowLogType() { return showLogType; }
    public void setShowLogType(int showLogType) { this.showLogType = showLogType; }
    public List<AdItem> getList() { return list; }
    public void setList(List<AdItem> list) { this.list = list; }

    @JSONField(serialize = false, deserialize = false)
    public AdLogicModel getAdLogicModel() { return adLogicModel; }

    @JSONField(serialize = false, deserialize = false)
    public void setAdLogicModel(AdLogicModel adLogicModel) { this.adLogicModel = adLogicModel; }
}
