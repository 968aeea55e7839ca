// Stand-in for the maker's ad SDK Tencent native 1.0 data (cn.callalin advert_sdk TencentCustom10AdData): the
// loaded ad and the ProxyData made of it.
package cn.callalin.android.sdk.priv.tencent.custom10;

import advert.ProxyData;
import com.qq.e.ads.nativ.NativeADDataRef;

public class TencentCustom10AdData {
    private final NativeADDataRef ref;
    private final ProxyData proxyData;

    public TencentCustom10AdData(NativeADDataRef ref, ProxyData proxyData) {
        this.ref = ref;
        this.proxyData = proxyData;
    }

    public NativeADDataRef getRef() { return ref; }
    public ProxyData getProxyData() { return proxyData; }
    public String getDesc() { return ref.getDesc(); }
    public String getTitle() { return ref.getTitle(); }
    public String getImgUrl() { return ref.getImgUrl(); }
    public String getIconUrl() { return ref.getIconUrl(); }
}
