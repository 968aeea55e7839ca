// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk CloseType): why an ad view closed.
package cn.callalin.android.sdk.advert.ad.common;

public enum CloseType {
    CLICK_AD_ITEM, CLICK_CLOSE, HOST_DESTROY, INVOKE_DESTROY, TIME_OUT
}
