/*
 * Holds the inputs for building an ad container: layout mode, Android context and layout params,
 * ad options, measured size, an inner view id, loop and interception flags, a build model and a
 * dialog preference. It behaves as a value type: equals and hashCode cover all eleven fields,
 * componentN returns them in constructor order, and copy builds a new instance with chosen fields
 * replaced. Every field except adOptions also has a setter, so an instance can be adjusted after
 * construction.
 */
package container;

import android.content.Context;
import android.view.ViewGroup.LayoutParams;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import advert.logic.AdBuildModel;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * The LIBRARY scope marks the class for use only inside its own library, and lint flags callers
 * outside it.
 */
@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class AdContainerCreateRequest {
    public boolean dynamicLayout;
    @NotNull
    public Context context;
    @Nullable
    public LayoutParams layoutParams;
    // The only final field: it is fixed by the constructor and can differ only in a new instance
    // made through copy.
    @Nullable
    public final AdOptions adOptions;
    public int measureWidth;
    public int measuredHeight;
    public long adViewInnerId;
    public boolean isRequestNotIntercept;
    public boolean isLoop;
    @Nullable
    public AdBuildModel buildModel;
    public boolean preferDialog;

    public final void setDynamicLayout(boolean dynamicLayout) {
        this.dynamicLayout = dynamicLayout;
    }

    public final void setContext(@NotNull Context context) {
        this.context = context;
    }

    public final void setLayoutParams(@Nullable LayoutParams layoutParams) {
        this.layoutParams = layoutParams;
    }

    public final void setMeasureWidth(int measureWidth) {
        this.measureWidth = measureWidth;
    }

    public final void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    public final void setAdViewInnerId(long adViewInnerId) {
        this.adViewInnerId = adViewInnerId;
    }

    public final void setRequestNotIntercept(boolean requestNotIntercept) {
        this.isRequestNotIntercept = requestNotIntercept;
    }

    public final void setLoop(boolean loop) {
        this.isLoop = loop;
    }

    public final void setBuildModel(@Nullable AdBuildModel adBuildModel) {
        this.buildModel = adBuildModel;
    }

    public final void setPreferDialog(boolean preferDialog) {
        this.preferDialog = preferDialog;
    }

    public AdContainerCreateRequest(boolean dynamicLayout, @NotNull Context context, @Nullable LayoutParams layoutParams, @Nullable AdOptions adOptions, int measureWidth, int measuredHeight, long adViewInnerId, boolean isRequestNotIntercept, boolean isLoop, @Nullable AdBuildModel buildModel, boolean preferDialog) {
        this.dynamicLayout = dynamicLayout;
        this.context = context;
        this.layoutParams = layoutParams;
        this.adOptions = adOptions;
        this.measureWidth = measureWidth;
        this.measuredHeight = measuredHeight;
        this.adViewInnerId = adViewInnerId;
        this.isRequestNotIntercept = isRequestNotIntercept;
        this.isLoop = isLoop;
        this.buildModel = buildModel;
        this.preferDialog = preferDialog;
    }

    public final boolean isDynamicLayout() {
        return this.dynamicLayout;
    }

    @NotNull
    public final Context getContext() {
        return this.context;
    }

    @Nullable
    public final LayoutParams getLayoutParams() {
        return this.layoutParams;
    }

    @Nullable
    public final AdOptions getAdOptions() {
        return this.adOptions;
    }

    public final int getMeasureWidth() {
        return this.measureWidth;
    }

    public final int getMeasuredHeight() {
        return this.measuredHeight;
    }

    public final long getAdViewInnerId() {
        return this.adViewInnerId;
    }

    public final boolean isRequestNotIntercept() {
        return this.isRequestNotIntercept;
    }

    public final boolean isLoop() {
        return this.isLoop;
    }

    @Nullable
    public final AdBuildModel getBuildModel() {
        return this.buildModel;
    }

    public final boolean isPreferDialog() {
        return this.preferDialog;
    }

    // Default-argument constructor: each set bit in mask makes the matching parameter take its
    // default instead of the passed value. Bits 4, 16, 32, 64, 128, 256 and 512 default
    // layoutParams, measureWidth, measuredHeight, adViewInnerId, isRequestNotIntercept, isLoop and
    // buildModel to null, 0, 0, 0L, false, false and null. dynamicLayout, context, adOptions and
    // preferDialog ignore the mask and are always taken as passed. Example: mask 48 (16 + 32)
    // gives width and height 0 whatever was passed.
    public /* synthetic */ AdContainerCreateRequest(boolean dynamicLayout, Context context, LayoutParams layoutParams, AdOptions adOptions, int measureWidth, int measuredHeight, long adViewInnerId, boolean isRequestNotIntercept, boolean isLoop, AdBuildModel buildModel, boolean preferDialog, int mask, DefaultConstructorMarker marker) {
        this(dynamicLayout, context, (mask & 4) != 0 ? null : layoutParams, adOptions, (mask & 16) != 0 ? 0 : measureWidth, (mask & 32) != 0 ? 0 : measuredHeight, (mask & 64) != 0 ? 0L : adViewInnerId, (mask & 128) != 0 ? false : isRequestNotIntercept, (mask & 256) != 0 ? false : isLoop, (mask & 512) != 0 ? null : buildModel, preferDialog);
    }

    // The componentN accessors return the fields in constructor order, 1 being dynamicLayout
    // through 11 being preferDialog, so positional destructuring follows the parameter list even
    // though component10 and component11 are listed before component2.
    public final boolean component1() {
        return this.dynamicLayout;
    }

    @Nullable
    public final AdBuildModel component10() {
        return this.buildModel;
    }

    public final boolean component11() {
        return this.preferDialog;
    }

    @NotNull
    public final Context component2() {
        return this.context;
    }

    @Nullable
    public final LayoutParams component3() {
        return this.layoutParams;
    }

    @Nullable
    public final AdOptions component4() {
        return this.adOptions;
    }

    public final int component5() {
        return this.measureWidth;
    }

    public final int component6() {
        return this.measuredHeight;
    }

    public final long component7() {
        return this.adViewInnerId;
    }

    public final boolean component8() {
        return this.isRequestNotIntercept;
    }

    public final boolean component9() {
        return this.isLoop;
    }

    @NotNull
    public final AdContainerCreateRequest copy(boolean dynamicLayout, @NotNull Context context, @Nullable LayoutParams layoutParams, @Nullable AdOptions adOptions, int measureWidth, int measuredHeight, long adViewInnerId, boolean isRequestNotIntercept, boolean isLoop, @Nullable AdBuildModel buildModel, boolean preferDialog) {
        return new AdContainerCreateRequest(dynamicLayout, context, layoutParams, adOptions, measureWidth, measuredHeight, adViewInnerId, isRequestNotIntercept, isLoop, buildModel, preferDialog);
    }

    // Bit 1 << n of mask, with n counting parameters from 0, keeps the request's current value for
    // that parameter instead of the argument. Example: mask 2031, which is all eleven bits (2047)
    // minus 16, keeps every field and takes only measureWidth from the arguments. obj is not read.
    public static /* synthetic */ AdContainerCreateRequest copy$default(AdContainerCreateRequest request, boolean dynamicLayout, Context context, LayoutParams layoutParams, AdOptions adOptions, int measureWidth, int measuredHeight, long adViewInnerId, boolean isRequestNotIntercept, boolean isLoop, AdBuildModel buildModel, boolean preferDialog, int mask, Object obj) {
        return request.copy((mask & 1) != 0 ? request.dynamicLayout : dynamicLayout, (mask & 2) != 0 ? request.context : context, (mask & 4) != 0 ? request.layoutParams : layoutParams, (mask & 8) != 0 ? request.adOptions : adOptions, (mask & 16) != 0 ? request.measureWidth : measureWidth, (mask & 32) != 0 ? request.measuredHeight : measuredHeight, (mask & 64) != 0 ? request.adViewInnerId : adViewInnerId, (mask & 128) != 0 ? request.isRequestNotIntercept : isRequestNotIntercept, (mask & 256) != 0 ? request.isLoop : isLoop, (mask & 512) != 0 ? request.buildModel : buildModel, (mask & 1024) != 0 ? request.preferDialog : preferDialog);
    }

    @Override
    @NotNull
    public String toString() {
        // Lists every field in constructor order; reference fields print through their own
        // toString, or as null.
        return "AdContainerCreateRequest(dynamicLayout=" + this.dynamicLayout + ", context=" + this.context + ", layoutParams=" + this.layoutParams + ", adOptions=" + this.adOptions + ", measureWidth=" + this.measureWidth + ", measuredHeight=" + this.measuredHeight + ", adViewInnerId=" + this.adViewInnerId + ", isRequestNotIntercept=" + this.isRequestNotIntercept + ", isLoop=" + this.isLoop + ", buildModel=" + this.buildModel + ", preferDialog=" + this.preferDialog + ")";
    }

    // Uses a 31-multiplier fold over the fields in constructor order, and int overflow simply
    // wraps. Booleans count as 1 or 0 and null references as 0. Because every field here except
    // adOptions can be changed by a setter, changing one alters the hash of an instance already
    // stored in a hash-based collection.
    @Override
    public int hashCode() {
        int hashCode = (this.dynamicLayout ? 1 : 0) * 31;
        Context context = this.context;
        hashCode = (hashCode + (context != null ? context.hashCode() : 0)) * 31;
        LayoutParams layoutParams = this.layoutParams;
        hashCode = (hashCode + (layoutParams != null ? layoutParams.hashCode() : 0)) * 31;
        AdOptions adOptions = this.adOptions;
        hashCode = ((((hashCode + (adOptions != null ? adOptions.hashCode() : 0)) * 31) + this.measureWidth) * 31 + this.measuredHeight) * 31;
        long adViewInnerId = this.adViewInnerId;
        // The long is folded to an int by XORing its high and low 32 bits. Example: (1L << 32) + 5
        // has high part 1 and low part 5, giving 1 ^ 5 = 4.
        hashCode = ((hashCode + (int) (adViewInnerId ^ (adViewInnerId >>> 32))) * 31 + (this.isRequestNotIntercept ? 1 : 0)) * 31;
        hashCode = (hashCode + (this.isLoop ? 1 : 0)) * 31;
        AdBuildModel adBuildModel = this.buildModel;
        hashCode = (hashCode + (adBuildModel != null ? adBuildModel.hashCode() : 0)) * 31;
        return hashCode + (this.preferDialog ? 1 : 0);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        // The same reference is equal at once. Otherwise the other object must be an
        // AdContainerCreateRequest that matches on all eleven fields, with references compared
        // through the null-tolerant Intrinsics.areEqual and primitives with ==. Null or any other
        // type gives false.
        if (this != other) {
            if (other instanceof AdContainerCreateRequest) {
                AdContainerCreateRequest adContainerCreateRequest = (AdContainerCreateRequest) other;
                if ((this.dynamicLayout == adContainerCreateRequest.dynamicLayout) && Intrinsics.areEqual(this.context, adContainerCreateRequest.context) && Intrinsics.areEqual(this.layoutParams, adContainerCreateRequest.layoutParams) && Intrinsics.areEqual(this.adOptions, adContainerCreateRequest.adOptions) && this.measureWidth == adContainerCreateRequest.measureWidth && this.measuredHeight == adContainerCreateRequest.measuredHeight && this.adViewInnerId == adContainerCreateRequest.adViewInnerId && this.isRequestNotIntercept == adContainerCreateRequest.isRequestNotIntercept && this.isLoop == adContainerCreateRequest.isLoop && Intrinsics.areEqual(this.buildModel, adContainerCreateRequest.buildModel) && this.preferDialog == adContainerCreateRequest.preferDialog) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
