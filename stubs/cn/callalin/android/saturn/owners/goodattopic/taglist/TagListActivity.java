// Stand-in for the maker's community SDK tag list screen (cn.callalin saturn TagListActivity): lists
// the tags a community path answers ({"itemList": [{"id", "name"}]}); the tag tapped goes to the
// listeners registered with TagEventHelper and the screen closes.
package cn.callalin.android.saturn.owners.goodattopic.taglist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.core.api.exception.HttpException;
import cn.callalin.android.core.api.exception.InternalException;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import event.TagEventHelper;
import md.BaseApi;
import util.ToastUtils;

public class TagListActivity extends Activity {
    public static final String EXTRA_PARAM = "tag_list_page_param";

    public static class TagListPageParam implements Serializable {
        public final String title;
        public final String url;

        public TagListPageParam(String title, String url) {
            this.title = title;
            this.url = url;
        }
    }

    public static void start(Activity activity, TagListPageParam param) {
        activity.startActivity(new Intent(activity, TagListActivity.class).putExtra(EXTRA_PARAM, param));
    }

    private final List<TagDetailJsonData> tags = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final TagListPageParam param = (TagListPageParam) getIntent().getSerializableExtra(EXTRA_PARAM);
        setTitle(param.title);
        ListView listView = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener((parent, view, position, id) -> {
            TagEventHelper.getInstance().notifyTagDetail(tags.get(position), false);
            finish();
        });
        setContentView(listView);
        cn.callalin.android.ui.framework.fetcher.ThreadPool.execute(() -> {
            List<TagDetailJsonData> loaded = new ArrayList<>();
            try {
                JSONArray items = new TagListApi().list(param.url).getJSONArray("itemList");
                for (int i = 0; items != null && i < items.size(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    TagDetailJsonData tag = new TagDetailJsonData();
                    tag.setTagId(item.getLongValue("id"));
                    tag.setTagName(item.getString("name"));
                    loaded.add(tag);
                }
            } catch (InternalException | ApiException | HttpException e) {
                ToastUtils.show(e.getMessage());
            }
            ToastUtils.runOnUiThread(() -> {
                tags.clear();
                tags.addAll(loaded);
                adapter.clear();
                for (TagDetailJsonData tag : loaded) {
                    adapter.add(tag.getTagName());
                }
            });
        });
    }

    static class TagListApi extends BaseApi {
        JSONObject list(String path) throws InternalException, ApiException, HttpException {
            return httpGet(path).getData();
        }
    }
}
