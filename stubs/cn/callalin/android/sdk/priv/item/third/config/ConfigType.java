// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk ConfigType): kind of third-party config of a proxy item.
package cn.callalin.android.sdk.priv.item.third.config;

public enum ConfigType {
    media, startUpImage, feed, banner, dialog, reward
}
