// Stand-in for the maker's account SDK class cn.callalin.android.account.api.data.UserInfoResponse:
// the user as a sign-in answer carries it.
package cn.callalin.android.account.api.data;

import cn.callalin.android.account.data.AuthUser;

public class UserInfoResponse extends AuthUser {
}
