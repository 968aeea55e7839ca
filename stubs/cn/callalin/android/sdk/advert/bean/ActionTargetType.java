// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk ActionTargetType): where a click opens.
package cn.callalin.android.sdk.advert.bean;

public enum ActionTargetType {
    _self, _blank
}
