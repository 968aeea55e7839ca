// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk What): messages between the SDK's parts.
package cn.callalin.android.sdk.priv.common;

public enum What {
    FAIL_AND_DESTROY_TENCENT_DIALOG
}
