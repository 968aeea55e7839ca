// Stand-in for the maker's share SDK class share.ShareInfo: what was shared, to which channel.
package share;

import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;

public class ShareInfo {

    private final ShareManager.Params params;

    public ShareInfo(ShareManager.Params params) {
        this.params = params;
    }

    public ShareManager.Params getParams() {
        return params;
    }

    public ShareChannel getShareChannel() {
        return params.getShareChannel();
    }
}
