// Stand-in for the ad SDK's web-page statistics listener (webstat.AdWebStatListener).
package webstat;

import android.graphics.Bitmap;
import android.webkit.WebView;

import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams;

public interface AdWebStatListener {
    void onWebViewCreated(AdWebParams adWebParams);

    void onReceivedError(AdWebParams adWebParams, WebView view, int errorCode, String description, String failingUrl);

    void onEventRecorded(AdWebParams adWebParams, String url, String userAgent, String contentDisposition, String mimeType, long contentLength);

    void onReload(AdWebParams adWebParams);

    void onPageStarted(AdWebParams adWebParams, WebView view, String url);

    void onPageFinished(AdWebParams adWebParams, WebView view, String url, Bitmap bitmap);
}
