/*
 * Covers SubscribeManager and its channel providers. This includes default channels for a new
 * user, storage of the subscription list in CachedSubscribeStorage, city and school channels
 * resolved from location, cache and server tags, and the school-change broadcast. setUp resets
 * shared state: it clears the "key_value_store" preferences, re-initialises SaturnManager with a
 * default config, installs ConfigChannelProvider as the default provider and sets the location to
 * null. tearDown clears the BaseApi host property. Tests that call DevServer.start() read their
 * tags from that local server.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;


import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.saturn.core.newly.channel.model.TagData;
import cn.callalin.android.saturn.sdk.config.SaturnConfig;
import cn.callalin.android.saturn.sdk.model.CityInfo;
import cn.callalin.android.saturn.sdk.model.SchoolInfo;
import cn.callalin.android.saturn.sdk.tag.model.SubscribeModel;

import config.SaturnForumConfig;
import devserver.DevServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import location.LocationInfo;
import saturn.SaturnManager;
import subscribe.CachedSubscribeStorage;
import subscribe.CityChannelProvider;
import subscribe.CityLocationCache;
import subscribe.ConfigChannelProvider;
import subscribe.EventsChannelProvider;
import subscribe.HotChannelProvider;
import subscribe.SchoolChannelProvider;
import subscribe.SchoolInfoManager;
import subscribe.SchoolSyncManager;
import subscribe.SubscribeManager;

@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class SubscribeChannelsTest {
    /**
     * SubscribeManager is a singleton, so its state carries over between tests and setUp has to
     * reset it.
     */
    private final SubscribeManager manager = SubscribeManager.getInstance();

    @Before
    public void setUp() {
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        // commit writes synchronously, so the stored channels are gone before the test's first
        // read.
        RuntimeEnvironment.getApplication().getSharedPreferences("key_value_store", 0).edit().clear().commit();
        SaturnManager.getInstance().init(RuntimeEnvironment.getApplication(), new SaturnConfig.Builder().build());
        // The default provider is set again in every test because
        // forumConfigDefaultsAndHotOrEventsProviders swaps it for EventsChannelProvider.
        manager.setDefaultProvider(new ConfigChannelProvider());
        // A test below reports a Beijing location through this same call, so it is reset to null
        // here.
        LocationUtils.onLocationChanged(null);
    }

    @After
    public void tearDown() {
        System.clearProperty(md.BaseApi.HOST_PROPERTY);
    }

    /**
     * Keeps the list order, so the assertions check the order of the channels as well as their
     * ids.
     */
    private static List<Long> localIds(List<SubscribeModel> list) {
        List<Long> ids = new ArrayList<>();
        for (SubscribeModel model : list) {
            ids.add(model.localId);
        }
        return ids;
    }

    @Test
    public void newUserGetsConfigDefaultsStoredAndReadBack() throws Exception {
        List<SubscribeModel> channels = manager.loadSubscribes();
        // With no stored channels, the config provider supplies hot, school and ask, in that
        // order.
        assertEquals(List.of(TagData.LOCAL_ID_HOT, TagData.LOCAL_ID_SCHOOL, TagData.LOCAL_ID_ASK), localIds(channels));
        // stored as JSON and read back through a fresh storage
        List<SubscribeModel> stored = new CachedSubscribeStorage().load(SaturnConfig.ChannelGroup.DEFAULT);
        // The list written by loadSubscribes survives a JSON round trip with the same ids in the
        // same order.
        assertEquals(localIds(channels), localIds(stored));
        assertEquals("热门", stored.get(0).name);
        // once the user has channels, no provider hands out defaults again
        assertNull(new HotChannelProvider().loadSubscribes());
        assertNull(new EventsChannelProvider().loadSubscribes());
        assertNull(new ConfigChannelProvider().loadSubscribes());
    }

    @Test
    public void forumConfigDefaultsAndHotOrEventsProviders() throws Exception {
        SaturnForumConfig forum = new SaturnForumConfig();
        // The forum config's default list holds only the events channel.
        forum.defaultSubscribes = Collections.singletonList(TagData.getEventsChannelModel());
        SaturnManager.getInstance().init(RuntimeEnvironment.getApplication(), forum);
        assertEquals(List.of(TagData.LOCAL_ID_EVENTS), localIds(new ConfigChannelProvider().loadSubscribes()));
        // HotChannelProvider ignores the forum defaults and still gives only the hot channel.
        assertEquals(List.of(TagData.LOCAL_ID_HOT), localIds(new HotChannelProvider().loadSubscribes()));

        manager.setDefaultProvider(new EventsChannelProvider());
        // The preferences were cleared, so the manager falls back to its default provider, which
        // now yields only events.
        assertEquals(List.of(TagData.LOCAL_ID_EVENTS), localIds(manager.loadSubscribes()));
    }

    @Test
    public void emptyListIsStoredAsNothing() throws Exception {
        CachedSubscribeStorage storage = new CachedSubscribeStorage();
        storage.save(SaturnConfig.ChannelGroup.DEFAULT, Collections.singletonList(TagData.getHotTagModel()));
        // One stored hot channel is enough for hasLocalSubscribes to return true.
        assertTrue(manager.hasLocalSubscribes());
        storage.save(SaturnConfig.ChannelGroup.DEFAULT, new ArrayList<SubscribeModel>());
        // Saving an empty list removes the stored entry, so load gives null rather than an empty
        // list.
        assertNull(storage.load(SaturnConfig.ChannelGroup.DEFAULT));
        assertFalse(manager.hasLocalSubscribes());
    }

    @Test
    public void cityChannelIsFilledFromTheLocationAndItsTag() throws Exception {
        // no city channel subscribed: the provider gives nothing
        manager.loadSubscribes();
        assertNull(new CityChannelProvider().getChannels());

        // Adds the empty city channel; the second argument is left null.
        manager.updateSubscribe(TagData.getEmptyCitySubscribeModel(), null);
        // a subscribed city channel but no known location: the empty city entry
        assertEquals("同城", new CityChannelProvider().getChannels().get(0).name);

        LocationUtils.onLocationChanged(new LocationInfo("110100", "北京"));
        DevServer.start();
        // Loading again with a location and a running server resolves the city channel's tag.
        List<SubscribeModel> channels = manager.loadSubscribes();
        SubscribeModel city = manager.findByLocalId(TagData.LOCAL_ID_CITY);
        assertEquals(11010L, city.id);
        assertEquals("同城", city.name);
        assertEquals("110100", city.value);
        // The city channel keeps its name "同城", takes its id from the server tag and its value
        // from the city code. The four channels are the three defaults stored by the first load
        // plus the city channel.
        assertEquals(4, channels.size());
        // a located (not cached) city is saved with its tag
        CityInfo last = CityLocationCache.getLastLocation();
        // The last location now reads back from the cache, flagged as cached, and carries the
        // server tag 11010.
        assertTrue(last.isFromCache());
        assertEquals(11010L, last.getTagId());
    }

    @Test
    public void switchCityRenamesTheStoredChannel() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeds the cache with tag 77 for Beijing. The switch below keeps that tag while it
        // changes the code and the name.
        CityLocationCache.saveCity(77L, "110000", "北京", true);
        manager.updateSubscribe(TagData.getEmptyCitySubscribeModel(), null);

        // Switching also opens a dialog, which the looper advance further down closes.
        CityLocationCache.switchCity("310000", "上海");

        assertEquals("上海", manager.findByLocalId(TagData.LOCAL_ID_CITY).name);
        assertEquals("310000", CityLocationCache.getLastLocation().getCityCode());
        assertEquals(77L, CityLocationCache.getLastLocation().getTagId());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Advancing the main looper by one second is enough for the dialog to close by itself.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        activity.finish();
    }

    @Test
    public void appLocationChangeRenamesTheCityChannel() {
        CityInfo shanghai = new CityInfo();
        shanghai.setCityCode("310000");
        shanghai.setCityName("上海");
        // The app's location provider always answers with Shanghai.
        SaturnConfig config = new SaturnConfig.Builder().setLocationProvider(() -> shanghai).build();
        SaturnManager.getInstance().init(RuntimeEnvironment.getApplication(), config);
        manager.updateSubscribe(TagData.getEmptyCitySubscribeModel(), null);

        // refreshLocation reads the provider and renames and re-codes the stored city channel to
        // match.
        CityLocationCache.refreshLocation();

        SubscribeModel city = manager.findByLocalId(TagData.LOCAL_ID_CITY);
        assertEquals("上海", city.name);
        assertEquals("310000", city.value);
        assertEquals("310000", CityLocationCache.getAppLocation().getCityCode());
    }

    @Test
    public void schoolChannelFallsBackToTheLocalSchoolWhenTheTagFails() throws Exception {
        manager.updateSubscribe(TagData.getEmptySchoolSubscribeModel(), null);
        // no school yet: the empty school entry
        assertEquals("驾校", new SchoolChannelProvider().getChannels().get(0).name);

        SchoolInfo school = new SchoolInfo();
        school.setSchoolName("东方驾校");
        school.setSchoolCode("S1");
        school.setTagId(5L);
        // Saves a school with code S1 and local tag id 5.
        SchoolInfoManager.saveSchool(school);
        // Starts the server only now, so the empty-school check above ran with no tag lookup.
        DevServer.start();
        // the server has no tag of this school: the local school is used
        SubscribeModel fallback = new SchoolChannelProvider().getChannels().get(0);
        // The fallback channel uses the local school's name and its tag id 5.
        assertEquals("东方驾校", fallback.name);
        assertEquals(5L, fallback.id);

        school.setSchoolCode("S001");
        // The server knows code S001, so the channel becomes the server's "学校" tag with localId
        // -10004. The tag id 90001 is written back into the saved school.
        SchoolInfoManager.saveSchool(school);
        SubscribeModel tagged = new SchoolChannelProvider().getChannels().get(0);
        assertEquals("学校", tagged.name);
        assertEquals(-10004L, tagged.localId);
        assertEquals(90001L, SchoolInfoManager.getSchoolInfo().getTagId());

        // the "no school" choice is left out
        school.setSchoolCode(SchoolInfoManager.EXCLUDED_SCHOOL_CODE);
        // The excluded code is treated like having no school, so the empty "驾校" entry returns.
        SchoolInfoManager.saveSchool(school);
        assertEquals("驾校", new SchoolChannelProvider().getChannels().get(0).name);
    }

    @Test
    public void schoolChangeBroadcastReachesTheListener() {
        // The listener lives until the unregister call at the end of the test.
        SchoolSyncManager sync = new SchoolSyncManager();
        List<SchoolInfo> received = new ArrayList<>();
        sync.setListener(received::add);
        SchoolInfo school = new SchoolInfo();
        school.setSchoolName("东方驾校");
        school.setSchoolCode("S1");
        // Sends a valid change carrying code S1.
        SchoolSyncManager.broadcastSchoolChange(school);
        // a broadcast without a school code is not valid and is dropped
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(SchoolSyncManager.ACTION_SCHOOL_CHANGED)
                .putExtra(SchoolSyncManager.EXTRA_SCHOOL_NAME, "无代码驾校"));
        // Broadcast delivery is queued on the main looper, so the looper is drained before
        // counting.
        ShadowLooper.idleMainLooper();
        // Only the broadcast that had a school code reached the listener.
        assertEquals(1, received.size());
        assertEquals("S1", received.get(0).getSchoolCode());
        sync.unregister();
    }
}
