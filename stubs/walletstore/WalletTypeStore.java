// Stand-in for the maker's wallet SDK settings (walletstore.WalletTypeStore): keeps the wallet type
// in the app's shared preferences.
package walletstore;

import android.content.Context;

import cn.callalin.android.core.config.CallalinConfig;

public class WalletTypeStore {
    private static final String PREFS = "wallet_settings";
    private static final String KEY_TYPE = "wallet_type";

    public static void save(int walletType) {
        CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(KEY_TYPE, walletType).apply();
    }

    public static int load() {
        return CallalinConfig.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).getInt(KEY_TYPE, -1);
    }
}
