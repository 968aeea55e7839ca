/*
 * Checks that membership, VIP goods and sale papers stay refused with code 403 until
 * DevServer.setVip or DevServer.grantGoods grants them. It also checks that PayManager reports an
 * order paid only after markPaidForTest names it, and how ShareManager reports a share to QQ. The
 * share test records every ShareCallback event in a list and compares the sequence twice: once
 * with no QQ package installed, and once after installing one through Robolectric's package
 * manager shadow.
 */
package apiclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

import api.PrerogativeApi;
import app.api.ExerciseApi;
import cn.callalin.android.core.api.exception.ApiException;
import cn.callalin.android.pay.PayManager;
import cn.callalin.android.pay.PayRequest;
import cn.callalin.android.share.refactor.ShareChannel;
import cn.callalin.android.share.refactor.ShareManager;
import cn.selnotia.app.android.model.entity.vip.VipStatus;
import devserver.DevServer;
import share.ShareInfo;
import sharing.ShareCallback;
import vip.VipApi;

/** Purchases and membership stay refused until a test grants them; pay and share stand-ins. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RightsPayShareTest {

    @Before
    public void setUp() {
        ApiStandInTestSupport.startServer();
    }

    @Test
    public void membershipAndPurchasesAreRefusedUntilATestGrantsThem() throws Exception {
        String user = ApiStandInTestSupport.signInNewUser("rights");
        assertFalse(new PrerogativeApi().getPrerogative(200L, 6).isGranted());
        assertEquals(VipStatus.NOT_VIP.getValue(), new VipApi().getVipInfo().getVipStatus());
        try {
            // Receiving VIP goods needs membership, so the new user gets 403.
            new VipApi().receiveVipGoods(3001L);
            fail("expected ApiException");
        } catch (ApiException e) {
            assertEquals(403, e.getErrorCode());
        }

        // VIP on label 5000 lets the user receive goods 3001, which then shows as granted under
        // type 2.
        DevServer.setVip(user, 5000L, true);
        assertEquals(VipStatus.VIP.getValue(), new VipApi().getVipInfo().getVipStatus());
        assertTrue(new VipApi().receiveVipGoods(3001L));
        assertTrue(new PrerogativeApi().getPrerogative(3001L, 2).isGranted());
        // the purchase check of a sale paper (type 6, goods 200) and the paper's questions follow one rule
        try {
            // Paper 1004 is refused until goods 200 is granted, and afterwards returns its 20
            // questions. A thrown exception that is not an ApiException breaks the cast below and
            // errors the test.
            new ExerciseApi().getExamByPaper(5000L, 1004L);
            fail("expected ApiException");
        } catch (Exception e) {
            assertEquals(403, ((ApiException) e).getErrorCode());
        }
        DevServer.grantGoods(user, 200L);
        assertTrue(new PrerogativeApi().getPrerogative(200L, 6).isGranted());
        assertEquals(20, new ExerciseApi().getExamByPaper(5000L, 1004L).getQuestionCount());
    }

    @Test
    public void ordersStayUnpaidUnlessATestMarksThemPaid() {
        PayRequest request = new PayRequest("order-1");
        assertFalse(PayManager.isPaid(request));
        // Marking one order id paid leaves every other order id unpaid.
        PayManager.markPaidForTest("order-1");
        assertTrue(PayManager.isPaid(request));
        assertFalse(PayManager.isPaid(new PayRequest("order-2")));
    }

    @Test
    public void shareReportsMissingClientThenSuccessOnceItIsInstalled() {
        Application app = RuntimeEnvironment.getApplication();
        // ShareManager is set up with the test application, whose package manager the shadow below
        // changes.
        ShareManager.getInstance().init(app);
        List<String> events = new ArrayList<>();
        // Each callback method appends one word, so the list shows the order of events. Both
        // onShareError overloads append the same word.
        ShareCallback callback = new ShareCallback() {
            @Override
            public void onShareStart(ShareManager.Params params) {
                events.add("start");
            }

            @Override
            public void onShareSuccess(ShareInfo shareInfo) {
                events.add("success:" + shareInfo.getShareChannel());
            }

            @Override
            public void onShareCancel(ShareInfo shareInfo) {
                events.add("cancel");
            }

            @Override
            public void onShareError(ShareManager.Params params, Throwable throwable) {
                events.add("error");
            }

            @Override
            public void onShareClientMissing(ShareManager.Params params, Throwable throwable) {
                events.add("missing");
            }

            @Override
            public void onShareError(ShareInfo shareInfo, int errorCode, Throwable throwable) {
                events.add("error");
            }

            @Override
            public void onShareEnd(ShareManager.Params params) {
                events.add("end");
            }
        };
        ShareManager.Params params = new ShareManager.Params("selnotia-common");
        params.setShareChannel(ShareChannel.QQ);
        ShareManager.getInstance().share(params, callback);
        // With no QQ package installed, the share starts, reports the client missing and ends,
        // with no success event.
        assertEquals("[start, missing, end]", events.toString());

        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Installing a package under QQ's package name is enough for the second share to report
        // success.
        shadowOf(app.getPackageManager()).installPackage(qq);
        events.clear();
        ShareManager.getInstance().share(params, callback);
        assertEquals("[start, success:QQ, end]", events.toString());
        // The successful share starts an ACTION_SEND intent aimed at that package.
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.tencent.mobileqq", sent.getPackage());
    }
}
