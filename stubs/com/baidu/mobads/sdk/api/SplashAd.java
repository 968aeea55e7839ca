// Stand-in for the Baidu mobile ads SDK splash ad (com.baidu.mobads.sdk.api.SplashAd): the Baidu SDK is not
// served here, so a position has a splash ad only when one is given for it (setFill); show() puts a tappable
// view into the container, reports it present, a tap as a click, and dismissed after its time.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplashAd {
    public static final long SHOW_MS = 5000;

    private static final Map<String, String> FILLS = new ConcurrentHashMap<>();

    private final Context context;
    private final String posId;
    private final SplashInteractionListener listener;
    private final Handler main = new Handler(Looper.getMainLooper());
    private String title;
    private boolean dismissed;

    public SplashAd(Context context, String appId, String posId, SplashInteractionListener listener) {
        this.context = context;
        this.posId = posId;
        this.listener = listener;
    }

    public static void setFill(String posId, String title) {
        if (title == null) {
            FILLS.remove(posId);
        } else {
            FILLS.put(posId, title);
        }
    }

    public void load() {
        title = FILLS.get(posId);
        if (title == null) {
            listener.onAdFailed("no ad for " + posId);
        } else {
            listener.onADLoaded();
        }
    }

    public void show(ViewGroup container) {
        if (title == null) {
            return;
        }
        TextView view = new TextView(context);
        view.setText(title);
        view.setOnClickListener(v -> listener.onAdClick());
        container.removeAllViews();
        container.addView(view);
        listener.onAdPresent();
        main.postDelayed(this::dismiss, SHOW_MS);
    }

    private void dismiss() {
        if (!dismissed) {
            dismissed = true;
            listener.onAdDismissed();
        }
    }

    public void destroy() {
        dismissed = true;
        main.removeCallbacksAndMessages(null);
    }
}
