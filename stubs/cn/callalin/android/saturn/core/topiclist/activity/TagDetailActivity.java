// Stand-in for the maker's community SDK tag page (cn.callalin saturn TagDetailActivity): an empty page opened with its options.
package cn.callalin.android.saturn.core.topiclist.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.callalin.android.saturn.core.topiclist.mvp.model.TagDetailParams;

public class TagDetailActivity extends Activity {
    public static final String EXTRA_PARAMS = "tag_detail_params";

    public static void launch(Context context, TagDetailParams params) {
        Intent intent = new Intent(context, TagDetailActivity.class).putExtra(EXTRA_PARAMS, params);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
