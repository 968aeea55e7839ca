/*
 * Drives DiscoverFragment against a DevServer started before each test and stopped after it,
 * waiting on the main thread for network results. Setup waits until the first subject feed has
 * items, then keeps the tab host. The tests check the tab strip and first feed, a tap on another
 * tab, and the result round trip through SubjectTabChooserActivity. One test checks what happens
 * when the server is down. feed and hostOf walk from the activity's content fragment, through
 * DiscoverFragment's child fragment manager, to the tab host and its pager fragments.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.subject.SubjectFeedFragment;
import app.subject.SubjectTabHostFragment;

import cn.callalin.android.saturn.R;
import cn.callalin.android.saturn.owners.model.ActionLink;
import cn.callalin.android.saturn.owners.subject.SubjectTabChooserActivity;

import devserver.DevServer;
import discover.DiscoverFragment;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The 发现 tab shows the community subject tabs and each subject's feed from the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class DiscoverFeedTest {
    private FragmentActivity activity;
    /**
     * Found once the first feed has loaded. Feeds loaded later are looked up again through feed.
     */
    private SubjectTabHostFragment host;

    @Before
    public void openDiscoverTab() throws Exception {
        DevServer.start();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DiscoverFragment()).commitNow();
        // The host is read only after the first feed shows items, so its adapter and tabs exist by
        // then.
        WalletManagerTest.waitForMain(() -> feed(0) != null && feed(0).getItems().size() > 0);
        host = hostOf(activity);
    }

    @After
    public void stopServer() {
        // Runs after every test, including the one that has already stopped the server itself.
        DevServer.stop();
    }

    @Test
    public void discoverTabShowsTheSubjectTabsAndTheFirstSubjectsFeed() {
        // Four subject tabs are shown: index 0 is 推荐 with id recommend, and index 3 is 面试 with id
        // mianshi.
        assertEquals(4, host.tabStrip.getTabCount());
        assertEquals("推荐", ((TextView) host.tabStrip.getTabView(0)).getText().toString());
        assertEquals("面试", ((TextView) host.tabStrip.getTabView(3)).getText().toString());
        ListView list = feed(0).listView;
        // The first feed has six entries and hasMore is false, so no further page is expected.
        assertEquals(6, list.getAdapter().getCount());
        assertEquals("推荐·备考经验分享", feed(0).getItems().get(0).getTitle());
        assertFalse(feed(0).hasMore);
        assertEquals("recommend", host.selectedLink.getId());
    }

    @Test
    public void tappingASubjectTabLoadsThatSubjectsFeed() throws Exception {
        // A tap on tab 2 moves the pager there, selects the shenlun link and loads that subject's
        // feed.
        host.tabStrip.getTabView(2).performClick();
        WalletManagerTest.waitForMain(() -> feed(2) != null && feed(2).getItems().size() > 0);
        assertEquals(2, host.tabPager.getCurrentItem());
        assertEquals("shenlun", host.selectedLink.getId());
        assertEquals("申论·备考经验分享", feed(2).getItems().get(0).getTitle());
    }

    @Test
    public void theChoosersResultSelectsItsTab() throws Exception {
        host.categoryButton.performClick();
        // The category button starts the chooser for a result. It passes all four tabs and the id
        // of the current tab.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SubjectTabChooserActivity.class.getName(), chooser.getComponent().getClassName());
        ArrayList<ActionLink> tabs = chooser.getParcelableArrayListExtra("key_tab_list");
        assertEquals(4, tabs.size());
        assertEquals("recommend", chooser.getStringExtra("key_tab_selected"));

        // The chooser screen lists the tabs, marks the selected one and answers the tapped one.
        Activity chooserActivity = Robolectric.buildActivity(SubjectTabChooserActivity.class, chooser).setup().get();
        ListView list = chooserActivity.findViewById(R.id.subject_tab_list_view);
        // populateItems makes the ListView create its row views, so each row's selected flag can
        // be read.
        shadowOf(list).populateItems();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.img_selected_flag).getVisibility());
        assertEquals(View.GONE, list.getChildAt(3).findViewById(R.id.img_selected_flag).getVisibility());
        // Tapping row 3 finishes the chooser and puts the chosen tab in its result intent.
        shadowOf(list).performItemClick(3);
        assertTrue(chooserActivity.isFinishing());
        Intent result = shadowOf(chooserActivity).getResultIntent();

        // The result is delivered to the original activity against the same request intent, which
        // routes it back to the host.
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, result);
        // The host switches tabs 100 ms after the result.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        WalletManagerTest.waitForMain(() -> feed(3) != null && feed(3).getItems().size() > 0);
        assertEquals(3, host.tabPager.getCurrentItem());
        assertEquals("mianshi", host.selectedLink.getId());
        assertNotNull(feed(3).actionLink);
        assertEquals("面试·备考经验分享", feed(3).getItems().get(0).getTitle());
    }

    @Test
    public void theChooserButtonWaitsForTabs() throws Exception {
        // the tabs can't be fetched: the empty state shows, and the chooser has nothing to offer
        DevServer.stop();
        // A new activity is needed because the setup's activity loaded its tabs before the server
        // was stopped.
        FragmentActivity offline = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        offline.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, new DiscoverFragment()).commitNow();
        SubjectTabHostFragment emptyHost = hostOf(offline);
        WalletManagerTest.waitForMain(() -> emptyHost.emptyView.getVisibility() == View.VISIBLE);
        emptyHost.categoryButton.performClick();
        // With no tabs loaded, the button starts nothing for a result.
        assertNull(shadowOf(offline).getNextStartedActivityForResult());
    }

    /**
     * Returns null until the host and its adapter exist, so wait conditions can call it early. The
     * cast assumes the pager fragment at that index is a SubjectFeedFragment.
     */
    private SubjectFeedFragment feed(int index) {
        SubjectTabHostFragment tabHost = hostOf(activity);
        return tabHost == null || tabHost.adapter == null ? null : (SubjectFeedFragment) tabHost.getFragment(index);
    }

    /**
     * Package-visible. The DiscoverFragment sits in android.R.id.content, and the tab host sits in
     * its child container discover_container.
     */
    static SubjectTabHostFragment hostOf(FragmentActivity activity) {
        DiscoverFragment discover = (DiscoverFragment) activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.content);
        return (SubjectTabHostFragment) discover.getChildFragmentManager()
                .findFragmentById(cn.selnotia.app.android.gongkao.R.id.discover_container);
    }
}
