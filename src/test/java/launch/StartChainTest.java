/*
 * Drives the start-up screens under Robolectric with the manifest's own application: the splash
 * with its privacy dialog and permission guide, the four-page guide, the stored flags that let a
 * later launch go straight to the main screen, and the main screen's tabs. Before each test the
 * dev server is started. Each test then builds an activity, moves the main looper forward with
 * idle, and reads the next started intent through nextStarted. The outcome depends on flags kept
 * in PreferenceStore, so the later-launch test writes all four flags itself before it builds the
 * splash.
 */
package launch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.common.PreferenceStore;
import app.course.ui.CourseHomeFragment;
import cn.selnotia.app.android.gongkao.GuideActivity;
import cn.selnotia.app.android.gongkao.R;
import cn.selnotia.app.android.gongkao.SplashActivity;
import cn.selnotia.app.android.gongkao.main.MainActivity;
import cn.selnotia.app.android.gongkao.main.PrepareExamActivity;
import devserver.DevServer;
import net.lucode.hackware.magicindicator.MagicIndicator;
import privacy.PrivacyPolicyDialog;

/** The app's start chain with its own application (MyApp, from the manifest). */
@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

    @Before
    public void startServer() {
        // This runs before each test method, so the server is started before any activity is
        // built.
        DevServer.start();
    }

    @Test
    public void firstLaunchGoesThroughPrivacyAndPermissionGuideToTheGuide() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // idle(0) runs only the main-looper tasks that are already due and does not move the
        // clock, so work the splash posted with a delay stays pending.
        idle(0);
        clickPositive(); // privacy policy: agree
        // The permissions are granted before the permission guide is accepted, so any permission
        // check that follows finds them granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE);
        clickPositive(); // permission guide
        // no ad: the splash moves on after its delay
        assertEquals(GuideActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
        // The splash calls finish() when it hands over to the guide.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void privacyPolicyAnsweredAfterARotationIsAgreedTo() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        idle(0);
        // recreate() destroys the activity and builds it again, as a rotation does. The dialog
        // fragment comes back through the new activity's fragment manager, so it is looked up
        // there rather than through ShadowDialog.
        controller.recreate();
        idle(0);
        for (Fragment fragment : controller.get().getSupportFragmentManager().getFragments()) {
            // getDialog() is null for a fragment whose dialog was not created, so only a restored
            // dialog gets its button clicked.
            if (fragment instanceof PrivacyPolicyDialog && ((PrivacyPolicyDialog) fragment).getDialog() != null) {
                ((AlertDialog) ((PrivacyPolicyDialog) fragment).getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                idle(0);
            }
        }
        // The default is true, so the assertion also fails if the key was never written. Agreeing
        // must have stored false.
        assertFalse(PreferenceStore.getBoolean("show_privacy_policy_2", true));
    }

    @Test
    public void guideShowsFourPagesAndItsLastButtonLeadsOnOnce() {
        GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
        ViewPager pager = guide.findViewById(R.id.view_pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The second argument, false, jumps to the last page without the smooth scroll. The idle
        // then runs what the page change posted before startButton's visibility is read.
        pager.setCurrentItem(3, false);
        idle(0);
        assertEquals(View.VISIBLE, guide.startButton.getVisibility());
        guide.startButton.performClick();
        assertEquals(PrepareExamActivity.class.getName(), nextStarted(guide).getComponent().getClassName());
        // The key includes GUIDE_VERSION, so the stored flag belongs to this guide version only.
        assertFalse(PreferenceStore.getBoolean("show_first_guide_v" + GuideActivity.GUIDE_VERSION, true));
    }

    @Test
    public void laterLaunchOpensTheMainScreen() {
        // With all four flags false the splash must start MainActivity. No idle is needed here
        // because nextStarted keeps idling until something is started.
        PreferenceStore.putBoolean("show_privacy_policy_2", false);
        PreferenceStore.putBoolean(PreferenceStore.keyShowRequestPermission, false);
        PreferenceStore.putBoolean("show_first_guide_v" + GuideActivity.GUIDE_VERSION, false);
        PreferenceStore.putBoolean("show_prepare_exam", false);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    @Test
    public void mainScreenShowsItsTitleAndTabsAndSwitchesTabs() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moving the clock one second runs the work the main screen posted with a delay of up to
        // that long, before the pager and tabs are read.
        idle(1000);
        ViewPager pager = main.findViewById(R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        // The titles must match the pager's page order, index 0 to 3.
        String[] titles = {"练习", "课程", "发现", "我的"};
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], pager.getAdapter().getPageTitle(i).toString());
        }
        TextView title = main.findViewById(R.id.title);
        assertEquals(main.getString(R.string.app_name), title.getText().toString());
        MagicIndicator tab = main.findViewById(R.id.tab);
        assertNotNull(tab.getNavigator());
        pager.setCurrentItem(1, false);
        idle(1000);
        // After moving to index 1 the title shows that tab's page title instead of the app name.
        assertEquals("课程", title.getText().toString());
        Fragment shown = main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof CourseHomeFragment).findFirst().orElse(null);
        assertNotNull(shown);
        // The fragment must be added and must have a view, which shows the pager actually created
        // it.
        assertTrue(shown.isAdded() && shown.getView() != null);
    }

    private static void clickPositive() {
        // The method idles first, so a dialog posted by the previous step is showing before
        // getLatestDialog is read. If no dialog exists the cast passes null on and assertNotNull
        // fails.
        idle(0);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle(0);
    }

    /** The next activity started, waiting for the ad service's answer (a background thread) and the splash delay. */
    private static Intent nextStarted(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The loop runs for up to 150 rounds. Each round moves the looper clock 100 ms and sleeps
        // 50 ms of real time, so background threads can post back. That adds up to about 15 s of
        // looper time and 7.5 s of wall time before assertNotNull fails.
        for (int i = 0; next == null && i < 150; i++) {
            idle(100);
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interruption becomes a test failure, because this helper declares no checked
                // exceptions.
                throw new AssertionError(e);
            }
            // getNextStartedActivity removes the intent it returns, so each started intent is seen
            // once.
            next = shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(next);
        return next;
    }

    private static void idle(long millis) {
        // idleFor moves the paused main looper's clock by millis and runs every task that is due
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
