// Stand-in for the maker's ad SDK bean (cn.callalin advert_sdk Ad): one ad space as the ad server sends it.
package cn.callalin.android.sdk.advert.bean;

import java.util.ArrayList;
import java.util.List;

public class Ad {
    private long id;
    private List<AdItem> list = new ArrayList<>();

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }
    public List<AdItem> getList() { return list; }
    public void setList(List<AdItem> list) { this.list = list; }
}
