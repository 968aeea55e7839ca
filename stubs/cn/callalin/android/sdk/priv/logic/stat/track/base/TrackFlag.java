// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk TrackFlag): a mark on a tracked event.
package cn.callalin.android.sdk.priv.logic.stat.track.base;

public enum TrackFlag {
    deny
}
