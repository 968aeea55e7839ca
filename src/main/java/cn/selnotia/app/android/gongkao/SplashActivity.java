/*
 * Gates app entry behind a privacy-policy prompt, a location permission request and a splash ad,
 * then routes to the guide, exam-preparation or main screen. Accepting the policy, now or on an
 * earlier launch, leads to requestLocationPermission, whose callbacks both call loadAd. The ad
 * callbacks share the adLoaded and leftApp fields with onResume: a dismissal goes straight to
 * goNext, a load error waits SPLASH_DELAY_MS through scheduleNext and run, and leaving the app
 * defers goNext to the next onResume.
 */
package cn.selnotia.app.android.gongkao;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Process;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;

import cn.callalin.android.core.config.CallalinActivity;
import cn.callalin.android.core.config.CallalinConfig;
import cn.callalin.android.core.location.LocationUtils;
import cn.callalin.android.core.permission.model.PermissionModel;
import cn.callalin.android.core.permission.model.PermissionsResult;
import cn.callalin.android.sdk.advert.ad.AdItemHandler;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.ad.AdView;
import cn.selnotia.app.android.gongkao.main.MainActivity;
import cn.selnotia.app.android.gongkao.main.PrepareExamActivity;

import java.util.List;

import app.common.PermissionHelper;
import app.common.PreferenceStore;

import advert.BaseCallback;
import advert.AdManager;

import privacy.PrivacyPolicyDialog;

import util.PermissionUtils;
import util.StartupGuard;
import util.ToastUtils;

public class SplashActivity extends CallalinActivity implements Runnable {
    /**
     * Delay after an ad load error before goNext runs; an error arriving at 500 ms moves on at
     * about 3500 ms.
     */
    public static final int SPLASH_DELAY_MS = 3000;

    public AdView adView;
    public FrameLayout rootLayout;
    /**
     * Set when the user leaves the app from the ad; while set, onAdDismiss does nothing and
     * onResume calls goNext instead.
     */
    public boolean leftApp;
    /**
     * Keeps the ad view from being added to rootLayout twice if onAdLoaded fires again.
     */
    public boolean adLoaded;

    private void requestLocationPermission() {
        // Captured before the request, so the follow-up location Runnable below is queued only
        // when fine location was missing and is now granted.
        final boolean hasFineLocation = PermissionUtils.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION);
        PermissionHelper.requestPermissionsWithGuide(SplashActivity.this, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGuideFinished() {
                loadAd();
            }

            @Override
            public void permissionsResult(PermissionsResult result) {
                if (!hasFineLocation) {
                    boolean locationGranted = result.getGrantedAll();
                    // 未全部授权时，单独检查精确定位权限是否已授予
                    if (!locationGranted && result.getList() != null) {
                        for (PermissionModel model : result.getList()) {
                            if (Manifest.permission.ACCESS_FINE_LOCATION.equals(model.getName())
                                    && model.getGranted()) {
                                locationGranted = true;
                            }
                        }
                    }
                    if (locationGranted) {
                        CallalinConfig.a(new Runnable() {
                            @Override
                            public void run() {
                                LocationUtils.a(3000L);
                            }
                        });
                    }
                }
                // Reached whether or not location was granted, so a refusal never stops the splash
                // flow.
                loadAd();
            }
        });
    }

    private void loadAd() {
        AdOptions.f_2 builder = new AdOptions.f_2(52);
        builder.i(R.drawable.selnotia__splash_loading_bottom);
        builder.g(3000);
        // 设置广告的进入动画效果
        AlphaAnimation animation = new AlphaAnimation(0, 1.0f);
        animation.setDuration(1 * 1000);
        builder.a(animation);
        // Created on each loadAd call and attached to rootLayout only by showAdView after a
        // successful load.
        adView = new AdView(SplashActivity.this);
        // 设置显示参数
        adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 请求数据，设置好了回调
        AdManager.getInstance().loadAd(adView, builder.a(), new BaseCallback() {
            @Override
            public void onAdLoaded(List<AdItemHandler> ads) {
                // isFinishing keeps a late load from adding a view after goNext has already
                // finished the activity.
                if (!adLoaded && !isFinishing()) {
                    ToastUtils.removeCallbacks(SplashActivity.this);
                    adLoaded = true;
                    showAdView();
                }
            }

            @Override
            public void onAdDismiss() {
                if (!leftApp && !isFinishing()) {
                    ToastUtils.removeCallbacks(SplashActivity.this);
                    goNext();
                }
            }

            @Override
            public void onReceiveError(Throwable error) {
                // Checks neither flag, so any load error schedules goNext.
                ToastUtils.removeCallbacks(SplashActivity.this);
                scheduleNext();
            }

            @Override
            public void onLeaveApp() {
                ToastUtils.removeCallbacks(SplashActivity.this);
                leftApp = true;
            }
        });
    }

    private void goNext() {
        // While StartupGuard reports blocked, nothing is started and the activity is not finished,
        // so the splash stays up.
        if (!StartupGuard.isBlocked(SplashActivity.this)) {
            // The first launch shows the guide because the flag defaults to true until
            // GuideActivity writes false; after that "show_prepare_exam" picks the next screen.
            if (PreferenceStore.getBoolean("show_first_guide_v" + GuideActivity.GUIDE_VERSION, true)) {
                GuideActivity.start(SplashActivity.this);
            } else {
                if (PreferenceStore.getBoolean("show_prepare_exam", true)) {
                    PrepareExamActivity.start(SplashActivity.this, true);
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
            }
            finish();
        }
    }

    private void showAdView() {
        // Turns the window background white before the ad view is placed over the launcher layout.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        rootLayout.addView(adView);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When not the root of its task, finishes before any layout, dialog or ad is set up.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        setContentView(R.layout.selnotia__launcher_activity);
        rootLayout = findViewById(R.id.fl_root);
        setStatusBarColor(Color.TRANSPARENT);
        if (PreferenceStore.getBoolean("show_privacy_policy_2", true)) {
            PrivacyPolicyDialog.show(getSupportFragmentManager(), new PrivacyPolicyDialog.Callback() {
                @Override
                public void onReject() {
                    // Rejecting the policy ends the whole process, not only this activity.
                    Process.killProcess(Process.myPid());
                }

                @Override
                public void onAgree() {
                    // Stored only on agreement, so the dialog reappears on every launch until
                    // accepted.
                    PreferenceStore.putBoolean("show_privacy_policy_2", false);
                    requestLocationPermission();
                }
            });
        } else {
            requestLocationPermission();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        CallalinConfig.v();
    }

    @Override
    public void onResume() {
        CallalinConfig.v();
        CallalinConfig.u();
        super.onResume();
        // Completes the navigation that onAdDismiss skipped while the user was away in the ad.
        if (leftApp) {
            goNext();
        }
    }

    @Override
    public void onDestroy() {
        // Passes the same activity instance that scheduleNext hands to postDelayed, before
        // teardown.
        ToastUtils.removeCallbacks(SplashActivity.this);
        super.onDestroy();
    }

    @Override
    public String getStatName() {
        return "启屏页";
    }

    private void scheduleNext() {
        ToastUtils.postDelayed(SplashActivity.this, SPLASH_DELAY_MS);
    }

    @Override
    public void run() {
        // The activity is the Runnable given to ToastUtils.postDelayed in scheduleNext; running it
        // goes through the same StartupGuard check as every other exit.
        goNext();
    }
}
