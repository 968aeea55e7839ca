// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk ReforgeType): what a third-party fetch made of a proxy item.
package cn.callalin.android.sdk.priv.logic.common;

public enum ReforgeType {
    HANDLED, REMOVE, IGNORE
}
