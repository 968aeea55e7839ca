// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk AdLifeState): life state of an ad view.
package cn.callalin.android.sdk.priv.item.adview;

public enum AdLifeState {
    INITIAL, LIVING, PAUSED, DESTROYED
}
