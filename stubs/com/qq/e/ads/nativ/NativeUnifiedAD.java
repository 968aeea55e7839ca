// Stand-in for the Tencent GDT ad SDK native 2.0 request (com.qq.e.ads.nativ.NativeUnifiedAD): loadData answers
// the listener with the position's ad, or "no ad".
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String appId, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        GDTAdSdk.Fill fill = GDTAdSdk.fillOf(posId);
        if (fill == null || count <= 0) {
            listener.onNoAD(new AdError(AdError.NO_AD, "no ad for " + posId));
            return;
        }
        List<NativeUnifiedADData> list = new ArrayList<>();
        list.add(new NativeUnifiedADData(fill));
        listener.onADLoaded(list);
    }
}
