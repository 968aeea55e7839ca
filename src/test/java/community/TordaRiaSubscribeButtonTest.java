/*
 * One Robolectric test wraps a Button, placed inside a LinearLayout, in a TordaRiaSubscribeButton
 * and drives it only by clicks. After each click it checks the label, the state SubscribeManager
 * holds for id "381" with type 3, and the parent's child count, which grows to 2 after subscribing
 * and falls back to 1 after destroy.
 */
package community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;

import cn.callalin.android.account.AccountManager;
import cn.callalin.android.core.config.CallalinConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import subscribe.SubscribeManager;
import tordaria.TordaRiaSubscribeButton;

/** The we-media subscribe button subscribes, shows and stores the state, then shows recommendations. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CommunityTestApp.class)
public class TordaRiaSubscribeButtonTest {

    @Test
    public void clickSubscribesThenUnsubscribes() throws Exception {
        // The config has to be initialised before the button and the account calls below are used.
        CallalinConfig.init(RuntimeEnvironment.getApplication());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout parent = new LinearLayout(activity);
        Button view = new Button(activity);
        parent.addView(view);
        // The id is passed as the long 381 but looked up in SubscribeManager as the string "381"
        // with the same type 3.
        TordaRiaSubscribeButton button = new TordaRiaSubscribeButton(view, activity, 3, 381L, "label", "tag", "list");
        button.init();
        // Before anyone signs in, init shows the unsubscribed label.
        assertEquals("订阅", view.getText().toString());

        WalletManagerTest.signIn();
        view.performClick();
        // The wait ends when a second child has been added to the parent next to the button, which
        // happens only after the subscribe succeeds.
        WalletManagerTest.waitForMain(() -> parent.getChildCount() == 2);
        assertEquals("已订阅", view.getText().toString());
        assertTrue(SubscribeManager.getInstance().isSubscribed("381", 3));
        assertEquals(2, parent.getChildCount());

        view.performClick();
        WalletManagerTest.waitForMain(() -> "订阅".equals(view.getText().toString()));
        assertEquals("订阅", view.getText().toString());
        assertEquals(false, SubscribeManager.getInstance().isSubscribed("381", 3));
        // The user is signed out so later tests start without an account, and destroy removes the
        // added child, leaving only the button.
        AccountManager.getInstance().clearUser();
        button.destroy();
        assertEquals(1, parent.getChildCount());
    }
}
