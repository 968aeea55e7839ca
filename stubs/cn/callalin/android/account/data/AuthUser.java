// Stand-in for the maker's account SDK class cn.callalin.android.account.data.AuthUser: the
// signed-in user as the sign-in server returns it.
package cn.callalin.android.account.data;

import java.io.Serializable;

public class AuthUser implements Serializable {

    private String authToken;
    private String callalinId;
    private String nickname;
    private String avatar;
    private boolean certified;

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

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

    public boolean isCertified() {
        return certified;
    }

    public void setCertified(boolean certified) {
        this.certified = certified;
    }
}
