// Stand-in for the maker's share SDK callback sharing.ShareCallback: the result of one share.
package sharing;

import cn.callalin.android.share.refactor.ShareManager;

import share.ShareInfo;

public interface ShareCallback {

    void onShareStart(ShareManager.Params params);

    void onShareSuccess(ShareInfo shareInfo);

    void onShareCancel(ShareInfo shareInfo);

    void onShareError(ShareManager.Params params, Throwable throwable);

    void onShareClientMissing(ShareManager.Params params, Throwable throwable);

    void onShareError(ShareInfo shareInfo, int errorCode, Throwable throwable);

    void onShareEnd(ShareManager.Params params);
}
