// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk ValidType): whether a third-party config fits its handler.
package cn.callalin.android.sdk.priv.item.third.config;

public enum ValidType {
    Valid, NotMyConfig, BadMyConfig
}
