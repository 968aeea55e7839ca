// Stand-in for the maker's community SDK channel entry (cn.callalin saturn SubscribeModel): one
// subscribed channel, kept as JSON by the channel storage.
package cn.callalin.android.saturn.sdk.tag.model;

import java.util.ArrayList;
import java.util.List;

public class SubscribeModel {
    /** Local id of a built-in channel (negative), 0 for a plain tag. */
    public long localId;
    /** Tag id on the server. */
    public long id;
    public String name;
    public String value;
    public boolean allowUnSubscribe = true;
    public boolean showNew;
    public boolean manualAdd;
    /** The channel groups this entry belongs to. */
    public List<Integer> groups = new ArrayList<>();

    public void addGroup(int group) {
        if (!groups.contains(group)) {
            groups.add(group);
        }
    }

    public boolean inGroup(int group) {
        return groups != null && groups.contains(group);
    }
}
