// Stand-in for the maker's account SDK sign-in screen: a user name and a password field and a
// sign-in button; signs in through AccountManager.login on a background thread and closes on
// success. Leaving it without signing in tells the listeners onLoginCancelled.
package cn.callalin.android.account.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.callalin.android.account.AccountManager;

public class LoginActivity extends Activity {

    public static final String EXTRA_FROM = "from";

    private EditText userNameView;
    private EditText passwordView;
    private TextView messageView;
    private boolean signedIn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        userNameView = new EditText(this);
        userNameView.setHint("用户名");
        passwordView = new EditText(this);
        passwordView.setHint("密码");
        passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        Button loginButton = new Button(this);
        loginButton.setText("登录");
        messageView = new TextView(this);
        root.addView(userNameView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(passwordView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(loginButton);
        root.addView(messageView);
        setContentView(root);
        loginButton.setOnClickListener(v -> signIn());
    }

    private void signIn() {
        final String userName = userNameView.getText().toString().trim();
        final String password = passwordView.getText().toString();
        if (userName.isEmpty()) {
            messageView.setText("请输入用户名");
            return;
        }
        messageView.setText("登录中…");
        new Thread(() -> {
            try {
                AccountManager.getInstance().login(userName, password);
                runOnUiThread(() -> {
                    signedIn = true;
                    finish();
                });
            } catch (Exception e) {
                runOnUiThread(() -> messageView.setText("登录失败：" + e.getMessage()));
            }
        }, "login").start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (!signedIn && isFinishing()) {
            AccountManager.getInstance().cancelLogin();
        }
    }
}
