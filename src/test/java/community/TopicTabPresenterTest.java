/*
 * Tests TopicTabPresenter bound to a SubTabReportView. It covers tab names and the initial
 * selection, and a filter menu whose tag or car-serial pick is written into the params of each
 * TagSubTab. It also covers a tab that needs a signed-in user, and the menu popup whose
 * price-range entry opens TagListActivity. The presenter's callback receives each picked tab with
 * its index, and the tests record those picks as strings.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.account.data.AuthUser;

import cn.callalin.android.saturn.core.topiclist.mvp.model.SubTabViewModel;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.ChannelSubTab;
import cn.callalin.android.saturn.core.topiclist.mvp.subtab.TagSubTab;
import cn.callalin.android.saturn.owners.goodattopic.taglist.TagListActivity;
import cn.callalin.android.saturn.owners.tagdetail.mvp.view.SubTabReportView;
import cn.callalin.android.saturn.sdk.model.TagDetailJsonData;

import event.TagEventHelper;
import filter.FilterItem;
import presenter.TopicTabPresenter;
import subtab.SubTab;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Sub-tabs with a filter menu: a tab pick carries the filter into every tag tab; login tabs need a user. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class TopicTabPresenterTest {

    @Before
    public void setUp() {
        // the account stand-in outlives the test's app: a user an earlier test class signed in stays
        AccountManager.getInstance().clearUser();
    }

    @Test
    public void filtersGoIntoEveryTagTabOnTheNextPick() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubTabReportView view = new SubTabReportView(activity);
        activity.setContentView(view);
        List<String> picks = new ArrayList<>();
        // Each pick is recorded as "name@index", so both the tab and its position are checked.
        TopicTabPresenter presenter = new TopicTabPresenter(view, (tab, index) -> picks.add(tab.getTabName() + "@" + index));
        TagSubTab hot = new TagSubTab("热门", 1L, false);
        TagSubTab latest = new TagSubTab("最新", 1L, false);
        ChannelSubTab mine = new ChannelSubTab("我的", 2L, true);
        presenter.bind(new SubTabViewModel(new ArrayList<SubTab>(Arrays.asList(hot, latest, mine)), null));
        // Binding selects the first tab.
        assertEquals(0, presenter.selectedIndex);
        assertEquals("最新", view.getTabTextViews().get(1).getText().toString());
        // There are three tabs, so the fourth text slot in the view stays hidden.
        assertEquals(android.view.View.GONE, view.getTabTextViews().get(3).getVisibility());

        // The tag picked on the price range list filters every tag tab.
        TagEventHelper.getInstance().register(presenter.tagDetailListener);
        TagDetailJsonData tag = new TagDetailJsonData();
        tag.setTagId(5L);
        tag.setTagName("100元以下");
        // The tag event renames the menu to the tag's name and puts its id into the params of both
        // tag tabs.
        TagEventHelper.getInstance().notifyTagDetail(tag, false);
        assertEquals("100元以下", view.getMenu().getText().toString());
        assertEquals("5", hot.getParams().get("tagIds"));
        assertEquals("5", latest.getParams().get("tagIds"));
        // Across the bind and the tag event, exactly one pick was reported, and it was for the
        // first tab.
        assertEquals(Arrays.asList("热门@0"), picks);

        // A car serial replaces the tag filter.
        presenter.filterListener.onItemSelected(new FilterItem(9L, "卡罗拉", "2024"));
        // A car-serial pick sets carSerialId and removes tagIds, so the two filters never apply
        // together.
        assertEquals("9", latest.getParams().get("carSerialId"));
        assertNull(latest.getParams().get("tagIds"));
        // The menu text joins the serial name and its year with no separator.
        assertEquals("卡罗拉2024", view.getMenu().getText().toString());

        view.getTabViews().get(1).performClick();
        // Tapping a tab reports that tab with its index.
        assertEquals("最新@1", picks.get(picks.size() - 1));
    }

    @Test
    public void aLoginTabWithoutAUserOnlyShowsItsName() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubTabReportView view = new SubTabReportView(activity);
        activity.setContentView(view);
        List<String> picks = new ArrayList<>();
        TopicTabPresenter presenter = new TopicTabPresenter(view, (tab, index) -> picks.add(tab.getTabName()));
        presenter.bind(new SubTabViewModel(new ArrayList<SubTab>(Arrays.asList(
                new TagSubTab("热门", 1L, false), new ChannelSubTab("我的", 2L, true))), null));
        // Without a user, tapping the login tab reports no pick.
        view.getTabViews().get(1).performClick();
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertTrue(picks.isEmpty());
        // Instead of a pick, a toast shows the tab's name.
        assertEquals("我的", ShadowToast.getTextOfLatestToast());

        // Once signed in, a tap on the same tab picks it.
        AccountManager.getInstance().login(new AuthUser(), false, "test");
        // The same tap now goes through, because the login above set a user.
        view.getTabViews().get(1).performClick();
        assertEquals(Arrays.asList("我的"), picks);
        AccountManager.getInstance().clearUser();
    }

    @Test
    public void thePriceRangeEntryOpensTheTagList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SubTabReportView view = new SubTabReportView(activity);
        activity.setContentView(view);
        // A null callback is enough here because no tab is tapped.
        TopicTabPresenter presenter = new TopicTabPresenter(view, null);
        presenter.bind(new SubTabViewModel(new ArrayList<SubTab>(Arrays.asList(new TagSubTab("热门", 1L, false))), null));
        view.getMenu().performClick();
        android.widget.PopupWindow popup = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.view.ViewGroup entries = (android.view.ViewGroup) popup.getContentView();
        // The menu popup holds three entries; the third opens the price-range tag list.
        assertEquals(3, entries.getChildCount());
        entries.getChildAt(2).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(TagListActivity.class.getName(), started.getComponent().getClassName());
        TagListActivity.TagListPageParam param = (TagListActivity.TagListPageParam) started.getSerializableExtra(TagListActivity.EXTRA_PARAM);
        // The started page is given the price-range tags endpoint as its URL.
        assertEquals("/api/open/tag/price-range-tags.htm", param.url);
    }
}
