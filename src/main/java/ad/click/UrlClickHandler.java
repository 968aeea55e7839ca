/*
 * Routes an ad click through a chain of steps and stops at the first that succeeds. The item's
 * click URL first goes to AdvertImageSaver.handle, then the action's asl URL and then its dpl URL
 * are opened through ScreenUtils. Only when all three decline does WebClickHandler open a web
 * page. The asl and dpl steps report events to a ClickTracker taken lazily from TrackerHolder.
 */
package ad.click;

import router.AdvertImageSaver;

import androidx.annotation.RestrictTo;

import clicktrack.ClickTracker;
import clicktrack.TrackerHolder;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.advert.bean.AdItemContentAction;
import cn.callalin.android.sdk.priv.logic.stat.track.base.OsTrackType;

import app.util.StringUtils;

import inspect.InspectTracker;

import org.jetbrains.annotations.NotNull;

import ad.util.ScreenUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class UrlClickHandler implements ClickHandler {

    /**
     * Filled on the first handleClick by ensureTracker; while it stays null, every tracking call
     * here is skipped rather than failing.
     */
    public ClickTracker tracker;
    /**
     * Web 点击控制器
     */
    public WebClickHandler webHandler = new WebClickHandler();

    /**
     * True means AdvertImageSaver.handle consumed the click URL, and nothing else runs for this
     * click.
     */
    private boolean isSchemeUrl(String url) {
        return AdvertImageSaver.handle(url, false);
    }

    /**
     * Reads TrackerHolder.instance only while the field is null, so a tracker set directly on the
     * field is kept; a null holder is retried on the next click.
     */
    private void ensureTracker() {
        if (tracker == null) {
            ClickTracker clickTracker = TrackerHolder.instance;
            this.tracker = clickTracker;
        }
    }

    /**
     * Returns true only when the action has a non-empty asl URL and ScreenUtils opens it. A
     * missing action or an empty URL returns false with no event. A failed open records
     * aslErrorNoInstall and returns false, so the dpl step is tried.
     */
    private boolean handleAsl(Ad ad, AdItem adItem) {
        String aslUrl;
        AdItemContentAction action = adItem.getContent().getAction();
        if (action != null) {
            aslUrl = action.getAslUrl();
        } else {
            aslUrl = null;
        }
        if (aslUrl != null && !StringUtils.isEmpty(aslUrl)) {
            ClickTracker clickTracker = tracker;
            if (clickTracker != null) {
                // The launch event is sent before the open attempt, so every attempt is counted
                // whether or not it succeeds.
                clickTracker.track(ad, adItem, OsTrackType.aslLaunch);
            }
            // 尝试执行scheme跳转
            if (ScreenUtils.instance.openUrl(aslUrl)) {
                // 跳转成功
                ClickTracker clickTracker2 = tracker;
                if (clickTracker2 != null) {
                    clickTracker2.track(ad, adItem, OsTrackType.aslSuccess);
                }
                InspectTracker.instance.inspect(ad, adItem, OsTrackType.aslInspectSuccess, OsTrackType.aslInspectError);
                return true;
            } else {
                // 未安装APP
                ClickTracker clickTracker3 = tracker;
                if (clickTracker3 != null) {
                    clickTracker3.track(ad, adItem, OsTrackType.aslErrorNoInstall);
                }
            }
        }
        return false;
    }

    /**
     * Same flow as handleAsl, but on the dpl URL with the dpl event types; it runs only after the
     * asl step returned false.
     */
    private boolean handleDpl(Ad ad, AdItem adItem) {
        String dplUrl;
        AdItemContentAction action = adItem.getContent().getAction();
        if (action != null) {
            dplUrl = action.getDplUrl();
        } else {
            dplUrl = null;
        }
        if (dplUrl != null && !StringUtils.isEmpty(dplUrl)) {
            ClickTracker clickTracker = tracker;
            if (clickTracker != null) {
                clickTracker.track(ad, adItem, OsTrackType.dplLaunch);
            }
            // 尝试执行scheme跳转
            if (ScreenUtils.instance.openUrl(dplUrl)) {
                // 跳转成功
                ClickTracker clickTracker2 = tracker;
                if (clickTracker2 != null) {
                    clickTracker2.track(ad, adItem, OsTrackType.dplSuccess);
                }
                InspectTracker.instance.inspect(ad, adItem, OsTrackType.dplInspectSuccess, OsTrackType.dplInspectError);
                return true;
            } else {
                // 未安装APP
                ClickTracker clickTracker3 = tracker;
                if (clickTracker3 != null) {
                    clickTracker3.track(ad, adItem, OsTrackType.dplErrorNoInstall);
                }
            }
        }
        return false;
    }

    @Override
    public void handleClick(@NotNull Ad ad, @NotNull AdItem adItem, @NotNull AdOptions adOptions) {
        // Must run before the asl and dpl steps so they can record events.
        ensureTracker();

        // 依次尝试：直接处理点击链接、asl 跳转、dpl 跳转，均未处理时打开 Web 页
        if (isSchemeUrl(adItem.getClickUrl())) {
            return;
        }

        if (handleAsl(ad, adItem)) {
            return;
        }

        if (handleDpl(ad, adItem)) {
            return;
        }

        webHandler.handleClick(ad, adItem, adOptions);
    }
}
