// Stand-in for the maker's message-centre SDK message page: a plain page in its empty state (no
// message source exists here).
package cn.callalin.android.message.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class MessageListActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView empty = new TextView(this);
        empty.setText("暂无消息");
        setTitle("消息中心");
        setContentView(empty);
    }
}
