// Stand-in for the maker's account SDK class cn.callalin.android.account.api.data.UpdateUserInfo:
// new profile values for the signed-in user, with the WeChat account bound to it if any.
package cn.callalin.android.account.api.data;

import cn.callalin.android.account.data.WeChatUserEntity;

public class UpdateUserInfo {

    private String nickname;
    private String avatar;
    private WeChatUserEntity weChatUserEntity;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public WeChatUserEntity getWeChatUserEntity() {
        return weChatUserEntity;
    }

    public void setWeChatUserEntity(WeChatUserEntity weChatUserEntity) {
        this.weChatUserEntity = weChatUserEntity;
    }
}
