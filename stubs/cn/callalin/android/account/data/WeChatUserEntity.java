// Stand-in for the maker's account SDK class cn.callalin.android.account.data.WeChatUserEntity:
// the WeChat account bound to a user.
package cn.callalin.android.account.data;

import java.io.Serializable;

public class WeChatUserEntity implements Serializable {

    private String callalinId;
    private String nickname;
    private String avatar;

    public String getCallalinId() {
        return callalinId;
    }

    public void setCallalinId(String callalinId) {
        this.callalinId = callalinId;
    }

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
}
