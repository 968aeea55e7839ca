// Stand-in for the maker's share SDK enum cn.callalin.android.share.refactor.ShareChannel: the
// share targets, each with the package of the client app that receives the share.
package cn.callalin.android.share.refactor;

public enum ShareChannel {
    WEIXIN("com.tencent.mm"),
    WEIXIN_MOMENT("com.tencent.mm"),
    QQ("com.tencent.mobileqq"),
    QQ_ZONE("com.tencent.mobileqq");

    private final String clientPackage;

    ShareChannel(String clientPackage) {
        this.clientPackage = clientPackage;
    }

    public String getClientPackage() {
        return clientPackage;
    }
}
