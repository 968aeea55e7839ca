// Stand-in for the ad SDK's web-page user-action reporter
// (cn.callalin.android.sdk.priv.logic.stat.web.user.AdWebUserActionSubmit). No ad statistics service
// is reachable here: each action is logged.
package cn.callalin.android.sdk.priv.logic.stat.web.user;

import android.util.Log;

import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams;

public class AdWebUserActionSubmit {
    private static final String TAG = "AdWebUserAction";

    private final AdWebParams params;
    private final String domain;

    public AdWebUserActionSubmit(AdWebParams params, String domain) {
        this.params = params;
        this.domain = domain;
    }

    private void submit(String type, String url, String detail) {
        Log.i(TAG, domain + " space=" + params.getSpaceId() + " ad=" + params.getAdItemId() + " " + type + " " + url
                + (detail == null ? "" : " " + detail));
    }

    public void submitNavigate(String url) {
        submit("navigate", url, null);
    }

    public void submitUrlChanged(String url) {
        submit("urlChanged", url, null);
    }

    public void submitReload(String url) {
        submit("reload", url, null);
    }

    public void submitRefresh(String url) {
        submit("refresh", url, null);
    }

    public void submitFirstLoad(String url) {
        submit("firstLoad", url, null);
    }

    public void submitError(int errorCode, String description, String failingUrl) {
        submit("error", failingUrl, errorCode + " " + description);
    }
}
