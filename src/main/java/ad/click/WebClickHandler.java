/*
 * Opens an ad's click URL in AdWebActivity. The URL is first rebuilt by ClickUrlBuilder from the
 * click location and ad view size. That URL, its shareCurrentPage query flag, the ad space id and
 * an odd-valued creation time go into the HtmlExtra. Ids from the item and options go into
 * AdWebParams.
 */
package ad.click;

import advert.AdManager;

import android.net.Uri;

import androidx.annotation.RestrictTo;

import cn.callalin.android.core.webview.HtmlExtra;
import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.ActionTargetType;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation;
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebActivity;
import cn.callalin.android.sdk.priv.logic.stat.web.AdWebParams;

import app.util.StringUtils;

import org.jetbrains.annotations.NotNull;

import trace.AdTrace;

import ad.tracking.ClickUrlBuilder;

import webview.WebViewExtraBuilder;

/**
 * @说明: Web点击处理器
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class WebClickHandler implements ClickHandler {

    /**
     * Nothing opens when the click URL is empty, which only logs "Bad click url", or when
     * AdManager has no image loader.
     */
    private void openInWebActivity(Ad ad, AdItem adItem, AdOptions adOptions) {
        String clickUrl = adItem.getClickUrl();
        if (StringUtils.isEmpty(clickUrl)) {
            AdTrace.instance.newLog().tag((Object) "click").message("Bad click url").log();
            return;
        }
        if (AdManager.INSTANCE.getImageLoader() != null) {
            long adCreateTime = adItem.getAdCreateTime();
            // Zero or negative means no time was recorded, so the current time is used instead.
            if (adCreateTime <= 0) {
                adCreateTime = System.currentTimeMillis(); // 兜底，将当前时间作为加载时间
            }
            // Example: 1000 becomes 1001 while 1001 stays, so the adCreateTime passed on is always
            // odd.
            if (adCreateTime % 2 == 0) {
                adCreateTime++; // 保证为奇数
            }
            ClickUrlBuilder clickUrlBuilder = new ClickUrlBuilder();
            ClickLocation clickLocation = adItem.getAdItemLogicModel$advert_sdk_release().getClickLocation();
            int adViewWidth = ad.getAdLogicModel().getAdViewWidth();
            int adViewHeight = ad.getAdLogicModel().getAdViewHeight();
            String url = clickUrlBuilder.build(
                    0L,
                    false,
                    clickLocation,
                    adViewWidth,
                    adViewHeight,
                    clickUrl);
            boolean shareCurrent = false;
            // A URL that Uri cannot parse is logged under the web tag and leaves shareCurrent
            // false; only the exact value "true" turns it on.
            try {
                Uri uri = Uri.parse(url);
                shareCurrent = "true".equals(uri.getQueryParameter("shareCurrentPage"));
            } catch (Throwable throwable) {
                AdTrace.instance.newLog().tag((Object) "web").error(throwable).log();
            }
            HtmlExtra htmlExtra = new WebViewExtraBuilder(url)
                    .newBuilder()
                    .title("")
                    .showTitleBar(true)
                    .adSpaceId(String.valueOf(adItem.getAdSpaceId()))
                    .adCreateTime(String.valueOf(adCreateTime))
                    .shareCurrentPage(shareCurrent)
                    .build();
            // The target flag is true only when the content target equals the name of
            // ActionTargetType._self.
            AdWebParams adWebParams = new AdWebParams(
                    adItem.getAdItemLogicModel$advert_sdk_release().getEc(),
                    adOptions.getInterfaceDomain(),
                    adItem.getAdSpaceId(),
                    adItem.getAdvertId(),
                    adItem.getResourceId(),
                    adItem.getUniqKey(),
                    ActionTargetType._self.name().equals(adItem.getContent().getTarget()),
                    adItem.getOutsideStatistics()
            );
            // The ec value is read into the params first and then cleared, so a later click on the
            // same item passes false.
            adItem.getAdItemLogicModel$advert_sdk_release().setEc(false);
            AdWebActivity.Companion.start(adWebParams, htmlExtra);
        }
    }

    @Override
    public void handleClick(@NotNull Ad ad, @NotNull AdItem adItem, @NotNull AdOptions adOptions) {
        this.openInWebActivity(ad, adItem, adOptions);
    }
}
