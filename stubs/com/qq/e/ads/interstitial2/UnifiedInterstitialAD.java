// Stand-in for the Tencent GDT ad SDK interstitial (com.qq.e.ads.interstitial2.UnifiedInterstitialAD): loadAD
// answers with the position's ad (GDTAdSdk fills) or "no ad"; show() puts it in a dialog over the activity,
// reporting opened and exposure, a tap as a click, and dismissing as closed.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

public class UnifiedInterstitialAD {
    private final Activity activity;
    private final String posId;
    private final UnifiedInterstitialADListener listener;
    private GDTAdSdk.Fill fill;
    private Dialog dialog;
    private boolean destroyed;

    public UnifiedInterstitialAD(Activity activity, String appId, String posId, UnifiedInterstitialADListener listener) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void loadAD() {
        fill = GDTAdSdk.fillOf(posId);
        if (fill == null) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no ad for " + posId));
        } else {
            listener.onADReceive();
        }
    }

    public void show() {
        if (destroyed || fill == null || activity.isFinishing()) {
            return;
        }
        dialog = new Dialog(activity);
        TextView content = new TextView(activity);
        content.setText(fill.title);
        content.setOnClickListener(v -> {
            listener.onADClicked();
            listener.onADLeftApplication();
        });
        dialog.setContentView(content);
        dialog.setOnDismissListener(d -> listener.onADClosed());
        dialog.show();
        listener.onADOpened();
        listener.onADExposure();
    }

    public Dialog getDialog() {
        return dialog;
    }

    public void destroy() {
        destroyed = true;
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
