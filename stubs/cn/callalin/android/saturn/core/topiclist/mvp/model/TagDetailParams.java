// Stand-in for the maker's community SDK tag page options (cn.callalin saturn TagDetailParams).
package cn.callalin.android.saturn.core.topiclist.mvp.model;

import java.io.Serializable;

public class TagDetailParams implements Serializable {
    public long tagId;
    public int type;
    public String name;
}
