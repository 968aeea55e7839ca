// Stand-in for the maker's wallet SDK home screen (cn.callalin wallet HomeActivity): an empty page
// the wallet route opens.
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class HomeActivity extends Activity {

    public static void launch(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
