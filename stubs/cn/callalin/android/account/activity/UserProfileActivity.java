// Stand-in for the maker's account SDK profile page (route http://profile.nav.example/user/edit):
// a plain page with the signed-in user's name; editing the profile is not rebuilt.
package cn.callalin.android.account.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;
import app.common.AppUtils;
import router.SchemeRegistry;

public class UserProfileActivity extends Activity {

    public static final String URL = "http://profile.nav.example/user/edit";

    /** Registers the page's route with the app's router. */
    public static void registerRoute() {
        SchemeRegistry.register(URL, (context, uri) -> {
            Intent intent = new Intent(context, UserProfileActivity.class);
            AppUtils.startActivity(context, intent);
            return true;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AuthUser user = AccountManager.getInstance().getCurrentUser();
        TextView name = new TextView(this);
        name.setText(user != null ? user.getNickname() : "");
        setContentView(name);
    }
}
