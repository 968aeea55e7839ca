// Stand-in for the Tencent GDT ad SDK native 1.0 ad (com.qq.e.ads.nativ.NativeADDataRef): texts and images;
// onExposured and onClicked report to the listener of its request.
package com.qq.e.ads.nativ;

import android.view.View;

import com.qq.e.comm.managers.GDTAdSdk;

public class NativeADDataRef {
    private final GDTAdSdk.Fill fill;
    private final NativeAD.NativeAdListener listener;
    private boolean exposed;

    NativeADDataRef(GDTAdSdk.Fill fill, NativeAD.NativeAdListener listener) {
        this.fill = fill;
        this.listener = listener;
    }

    public String getTitle() { return fill.title; }
    public String getDesc() { return fill.desc; }
    public String getImgUrl() { return fill.imgUrl; }
    public String getIconUrl() { return fill.iconUrl; }

    public boolean isExposured() {
        return exposed;
    }

    public void onExposured(View view) {
        if (!exposed) {
            exposed = true;
            listener.onADStatusChanged(this);
        }
    }

    public void onClicked(View view) {
        listener.onADStatusChanged(this);
    }
}
