// Stand-in for the maker's news SDK channel list page (route http://news.nav.example/channel/new_list,
// query id and title): a plain page with the channel's title; the news list itself is not rebuilt.
package cn.callalin.android.qichetoutiao.lib.news;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import app.common.AppUtils;
import router.SchemeRegistry;

public class ChannelNewsActivity extends Activity {

    public static final String URL = "http://news.nav.example/channel/new_list";
    public static final String EXTRA_TITLE = "title";

    /** Registers the page's route with the app's router. */
    public static void registerRoute() {
        SchemeRegistry.register(URL, (context, uri) -> {
            Intent intent = new Intent(context, ChannelNewsActivity.class);
            intent.putExtra(EXTRA_TITLE, Uri.parse(uri).getQueryParameter("title"));
            AppUtils.startActivity(context, intent);
            return true;
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        TextView titleView = new TextView(this);
        titleView.setText(title);
        setTitle(title);
        setContentView(titleView);
    }
}
