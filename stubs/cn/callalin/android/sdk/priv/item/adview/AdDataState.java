// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk AdDataState): data state of an ad view.
package cn.callalin.android.sdk.priv.item.adview;

public enum AdDataState {
    NOT_LOADED, LOADING, LOAD_SUC, LOAD_FAIL
}
