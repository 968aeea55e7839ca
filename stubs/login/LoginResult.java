// Stand-in for the maker's account SDK class login.LoginResult: a signed-in user and whether a
// third-party account must still be bound.
package login;

import cn.callalin.android.account.api.data.UserInfoResponse;

public class LoginResult {

    public final UserInfoResponse user;
    public final boolean needBind;

    public LoginResult(UserInfoResponse user, boolean needBind) {
        this.user = user;
        this.needBind = needBind;
    }
}
