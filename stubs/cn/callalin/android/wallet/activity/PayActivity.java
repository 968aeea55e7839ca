// Stand-in for the maker's wallet SDK pay screen (cn.callalin wallet PayActivity): it takes the pay
// request and answers unpaid (RESULT_CANCELED), since no payment can be made here.
package cn.callalin.android.wallet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PayActivity extends Activity {
    public static final String EXTRA_USER_ID = "USER_ID";
    public static final String EXTRA_PASSWORD = "PASSWORD";
    public static final String EXTRA_DESC = "DESC";
    public static final String EXTRA_AMOUNT = "AMOUNT";
    public static final String EXTRA_SOURCE = "SOURCE";
    public static final String EXTRA_SUB_SOURCE = "SUB_SOURCE";
    public static final String EXTRA_WITH_OPTION = "WITH_OPTION";
    public static final int REQUEST_PAY = 6100;

    public static void launch(Activity activity, String userId, String password, String desc, float amount, String source, String subSource) {
        launchWithOption(activity, false, userId, password, desc, amount, source, subSource);
    }

    public static void launchWithOption(Activity activity, boolean withOption, String userId, String password, String desc, float amount, String source, String subSource) {
        Intent intent = new Intent(activity, PayActivity.class)
                .putExtra(EXTRA_WITH_OPTION, withOption)
                .putExtra(EXTRA_USER_ID, userId)
                .putExtra(EXTRA_PASSWORD, password)
                .putExtra(EXTRA_DESC, desc)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_SOURCE, source)
                .putExtra(EXTRA_SUB_SOURCE, subSource);
        activity.startActivityForResult(intent, REQUEST_PAY);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
