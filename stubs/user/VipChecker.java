// Stand-in for the maker's community SDK user pages (user.VipChecker): opens a user's profile page through its route.
package user;

import cn.callalin.android.core.config.CallalinConfig;

import route.AdvertImageSaver;

public class VipChecker {

    public static boolean openUserProfile(String userId) {
        return AdvertImageSaver.open(CallalinConfig.getCurrentActivity() != null ? CallalinConfig.getCurrentActivity() : CallalinConfig.getContext(),
                "http://saturn.nav.example/user/detail?userId=" + userId);
    }
}
