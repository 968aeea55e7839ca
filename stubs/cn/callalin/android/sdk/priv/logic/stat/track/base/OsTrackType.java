// Stand-in for the maker's ad SDK enum (cn.callalin advert_sdk OsTrackType): the events the SDK tracks to the
// ad server.
package cn.callalin.android.sdk.priv.logic.stat.track.base;

public enum OsTrackType {
    view, click, close,
    aslLaunch, aslSuccess, aslErrorNoInstall, aslInspectSuccess, aslInspectError,
    dplLaunch, dplSuccess, dplErrorNoInstall, dplInspectSuccess, dplInspectError,
    proxyRequestSuccess, proxyRequestFail
}
