// Stand-in for the maker's share SDK enum cn.callalin.android.share.refactor.ShareType.
package cn.callalin.android.share.refactor;

public enum ShareType {
    SHARE_WEBPAGE,
    SHARE_IMAGE
}
