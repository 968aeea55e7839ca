/*
 * Checks how TopicItemAdapter mixes ad rows in with topic rows and how FlowTopicAdapter repeats
 * its items up to a set limit. Rows are rendered into a ListView inside a Robolectric activity.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.saturn.welcome.TopicActions;

import cn.callalin.android.saturn.core.topiclist.mvp.model.FlowAdModel;
import cn.callalin.android.saturn.core.topiclist.mvp.model.TopicListCommonViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.view.SaturnFlowAdView;
import cn.callalin.android.saturn.sdk.model.TopicItemViewModel;
import cn.callalin.android.sdk.advert.bean.Ad;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import topiclist.adapter.FlowTopicAdapter;
import topiclist.adapter.TopicItemAdapter;

/** Topic list adapters: topic rows, ad rows every repeat size after the first topic, looping flows. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class TopicListAdaptersTest {

    /**
     * Topic i has id i, title "topic" + i and summary "summary" + i.
     */
    private static List<TopicItemViewModel> topics(int count) {
        List<TopicItemViewModel> list = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            list.add(new TopicListCommonViewModel(i, "topic" + i, "summary" + i, "author"));
        }
        return list;
    }

    @Test
    public void adRowsFollowEveryRepeatOfTopicsAndTellTheListener() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<Object> clicked = new ArrayList<>();
        TopicItemAdapter adapter = new TopicItemAdapter(2, true, true, new TopicActions.Listener() {
            @Override
            public void onAdClick(Object model) {
                clicked.add(model);
            }

            @Override
            public void onAdClose(Object model) {
            }
        });
        ListView list = new ListView(activity);
        adapter.setData(topics(5));
        assertEquals(0, adapter.firstTopicPosition);
        // setAd returns the number of ad rows it inserted.
        assertEquals(2, adapter.setAd(new Ad(), null));
        // Worked example: 5 topics, a repeat size of 2 and a first topic at position 0 give the
        // rows topic0, topic1, ad, topic2, topic3, ad, topic4. That makes 7 rows, with ads at
        // positions 2 and 5.
        assertEquals(7, adapter.getCount());
        assertTrue(adapter.getItem(2) instanceof FlowAdModel);
        assertTrue(adapter.getItem(5) instanceof FlowAdModel);

        View topicRow = adapter.getView(1, null, list);
        assertEquals("topic1", ((TextView) topicRow.findViewById(cn.selnotia.app.android.gongkao.R.id.paged_list_item_title)).getText().toString());
        // Position 1 is still topic1, because the first ad comes after it.
        View adRow = adapter.getView(2, null, list);
        assertTrue(adRow instanceof SaturnFlowAdView);
        adRow.performClick();
        // Clicking the ad row passes the listener the very same FlowAdModel object held at
        // position 2.
        assertSame(adapter.getItem(2), clicked.get(0));
    }

    @Test
    public void aFlowShowsItsLimitAndLoops() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FlowTopicAdapter adapter = new FlowTopicAdapter(3);
        adapter.setItems(topics(2));
        // With no limit set, the count equals the number of items.
        assertEquals(2, adapter.getCount());
        adapter.setLimit(5);
        assertEquals(5, adapter.getCount());
        // With a limit of 5 over 2 items, positions cycle through the items by their remainder
        // modulo 2. Positions 1 and 3 return the same object, and position 4 returns topic0.
        assertSame(adapter.getItem(1), adapter.getItem(3));
        View row = adapter.getView(4, null, new ListView(activity));
        assertEquals("topic0", ((TextView) row.findViewById(cn.selnotia.app.android.gongkao.R.id.paged_list_item_title)).getText().toString());
    }
}
