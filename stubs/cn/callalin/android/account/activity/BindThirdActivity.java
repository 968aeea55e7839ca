// Stand-in for the maker's account SDK screen that binds a third-party account
// (cn.callalin.android.account.activity.BindThirdActivity). No third-party account service is
// reachable here: the screen says so and closes on a tap.
package cn.callalin.android.account.activity;

import android.os.Bundle;
import android.widget.TextView;

public class BindThirdActivity extends AccountBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText("第三方账号绑定不可用");
        message.setOnClickListener(v -> finish());
        setContentView(message);
    }
}
