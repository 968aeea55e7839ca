// Stand-in for the maker's community SDK channel sub-tab (cn.callalin saturn ChannelSubTab): a tab
// listing a channel's topics.
package cn.callalin.android.saturn.core.topiclist.mvp.subtab;

import subtab.SubTab;

public class ChannelSubTab extends SubTab {
    private final long channelId;

    public ChannelSubTab(String tabName, long channelId, boolean needLogin) {
        super(tabName, needLogin);
        this.channelId = channelId;
    }

    public long getChannelId() {
        return channelId;
    }
}
