// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk ItemType): the display type of an item.
package cn.callalin.android.sdk.priv.item.common;

public enum ItemType {
    TYPE_A, TYPE_T, TYPE_S
}
