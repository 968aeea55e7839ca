// Stand-in for the Tencent GDT ad SDK native 1.0 request (com.qq.e.ads.nativ.NativeAD): loadAD answers the
// listener with the position's ad (GDTAdSdk fills) or "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.ads.cfg.DownAPPConfirmPolicy;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeAD {
    public interface NativeAdListener {
        void onADLoaded(List<NativeADDataRef> list);

        void onADError(NativeADDataRef adData, AdError error);

        void onNoAD(AdError error);

        void onADStatusChanged(NativeADDataRef adData);
    }

    private final String posId;
    private final NativeAdListener listener;
    private DownAPPConfirmPolicy policy = DownAPPConfirmPolicy.Default;

    public NativeAD(Context context, String appId, String posId, NativeAdListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    /**
     * The policy is kept but nothing here reads it; the real SDK uses it when a tapped ad starts
     * an app download.
     */
    public void setDownAPPConfirmPolicy(DownAPPConfirmPolicy policy) {
        this.policy = policy;
    }

    /**
     * The listener hears back before this returns, with one ad for any positive count, where the
     * real SDK fetches up to count ads over the network.
     */
    public void loadAD(int count) {
        GDTAdSdk.Fill fill = GDTAdSdk.fillOf(posId);
        if (fill == null || count <= 0) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no ad for " + posId));
            return;
        }
        List<NativeADDataRef> list = new ArrayList<>();
        list.add(new NativeADDataRef(fill, listener));
        listener.onADLoaded(list);
    }
}
