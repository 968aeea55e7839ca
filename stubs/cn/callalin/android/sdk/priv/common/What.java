// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk What): messages between the SDK's parts, with
// their Handler message numbers.
package cn.callalin.android.sdk.priv.common;

public enum What {
    FAIL_AND_DESTROY_TENCENT_DIALOG(1001);

    public final int index;

    What(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
