// Stand-in for the Tencent GDT ad SDK native ad (com.qq.e.ads.nativ.NativeUnifiedADData): the ad's texts and
// images; once bound to a NativeAdContainer it reports its exposure when the container is shown and a click
// when one of the click views is tapped.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.ads.nativ.widget.NativeAdContainer;
import com.qq.e.comm.managers.GDTAdSdk;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedADData {
    private final GDTAdSdk.Fill fill;
    private NativeADEventListener listener;
    private boolean destroyed;
    private boolean exposed;

    public NativeUnifiedADData(GDTAdSdk.Fill fill) {
        this.fill = fill;
    }

    public String getTitle() { return fill.title; }
    public String getDesc() { return fill.desc; }
    public String getImgUrl() { return fill.imgUrl; }
    public String getIconUrl() { return fill.iconUrl; }

    public List<String> getImgList() {
        List<String> list = new ArrayList<>();
        if (fill.imgUrl != null) {
            list.add(fill.imgUrl);
        }
        return list;
    }

    public void setNativeAdEventListener(NativeADEventListener listener) {
        this.listener = listener;
    }

    public void bindAdToView(Context context, NativeAdContainer container, FrameLayout.LayoutParams logoParams,
                             List<View> clickViews) {
        if (destroyed) {
            return;
        }
        for (View view : clickViews) {
            view.setOnClickListener(v -> {
                if (!destroyed && listener != null) {
                    listener.onADClicked();
                }
            });
        }
        container.setOnShownListener(() -> {
            if (!destroyed && !exposed) {
                exposed = true;
                if (listener != null) {
                    listener.onADExposed();
                }
            }
        });
    }

    public boolean isDestroyed() {
        return destroyed;
    }

    public void resume() {
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
