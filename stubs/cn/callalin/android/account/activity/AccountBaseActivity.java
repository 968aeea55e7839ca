// Stand-in for the maker's account SDK base of its screens
// (cn.callalin.android.account.activity.AccountBaseActivity).
package cn.callalin.android.account.activity;

import android.app.Activity;

public class AccountBaseActivity extends Activity {
}
