/*
 * Wraps one loaded NativeUnifiedADData with its mapped ProxyData, forwarding title, description,
 * icon, image and resume calls to the ad. destroy is guarded by a flag, so the ad is destroyed at
 * most once. bindToView expects a RelativeLayout whose first child is the ad's own view. It adds a
 * NativeAdContainer that fills the parent, moves that child into the container, and passes both to
 * bindAdToView.
 */
package ads.tencent.nativeunified;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.RestrictTo;

import com.qq.e.ads.nativ.NativeUnifiedADData;
import com.qq.e.ads.nativ.widget.NativeAdContainer;

import advert.ProxyData;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import app.logging.SdkConfig;

/**
 * 广点通--自渲染2.0广告
 * 广告数据封装
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class NativeAdWrapper {

    /**
     * Set by destroy and never reset, so every later destroy call is a no-op.
     */
    public boolean destroyed;

    public final NativeUnifiedADData realData;

    @Nullable
    public final ProxyData adConfig;

    public NativeAdWrapper(@NotNull NativeUnifiedADData realData, @Nullable ProxyData adConfig) {
        Intrinsics.checkNotNullParameter(realData, "realData");
        this.realData = realData;
        this.adConfig = adConfig;
    }

    /**
     * 销毁广告
     */
    public final void destroy() {
        if (destroyed) {
            return;
        }

        destroyed = true;
        realData.destroy();
    }

    @Nullable
    public final String getIconUrl() {
        return realData.getIconUrl();
    }

    @Nullable
    public final List<String> getImageUrls() {
        String imgUrl = realData.getImgUrl();
        // A null or empty single URL falls back to the ad's image list. For example, a set URL "u"
        // gives the list [u], and the image list is ignored.
        boolean isImgUrlEmpty = imgUrl == null || imgUrl.length() == 0;
        return isImgUrlEmpty ? realData.getImgList() : CollectionsKt.listOf(imgUrl);
    }

    @Nullable
    public final ProxyData getAdConfig() {
        return this.adConfig;
    }

    @Nullable
    public final String getDesc() {
        return realData.getDesc();
    }

    @Nullable
    public final String getTitle() {
        return realData.getTitle();
    }

    public final void resume() {
        realData.resume();
    }

    /**
     * 绑定广告容器
     *
     * @param viewGroup view group
     */
    public final void bindToView(@NotNull ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "viewGroup");

        // Only RelativeLayout is supported because the container's layout rules below are
        // RelativeLayout rules. Any other group is logged and left untouched.
        if (!(viewGroup instanceof RelativeLayout)) {
            SdkConfig.INSTANCE.log("ERROR,Tencent custom 2.0 bind view fail,check out view group type");
            return;
        }
        RelativeLayout relativeLayout = (RelativeLayout) viewGroup;
        // Counted before the container is added, so the container itself is not counted
        int childCount = relativeLayout.getChildCount();

        //创建广告容器
        NativeAdContainer nativeAdContainer = new NativeAdContainer(relativeLayout.getContext());

        //广告容器加入到视图组中
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Aligning to all four parent edges stretches the container over the whole parent despite
        // WRAP_CONTENT.
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The container is appended after the existing children, so index 0 still holds the first
        // original child.
        viewGroup.addView(nativeAdContainer, layoutParams);

        //广告组件加入到广告容器中
        if (childCount > 0) {
            // Extra children are only logged. With childCount 3, the first child is still bound
            // and the other two stay in the parent beside the container.
            if (childCount != 1) {
                SdkConfig.INSTANCE.log("error:tencent 2.0,too many views for binding.");
            }

            // The child is removed from the parent before being added to the container because an
            // Android view can have only one parent.
            View childAt = viewGroup.getChildAt(0);
            viewGroup.removeViewAt(0);
            nativeAdContainer.addView(childAt, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The moved child is the only view in the list passed to the ad; the third argument is
            // null.
            realData.bindAdToView(nativeAdContainer.getContext(), nativeAdContainer, null, CollectionsKt.listOf(childAt));
        } else {
            // With no original children, the empty container stays in the parent and nothing is
            // bound to the ad.
            SdkConfig.INSTANCE.log("error:tencent 2.0,no view for binding.");
        }
    }

}
