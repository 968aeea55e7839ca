/*
 * Immutable bundle of what is needed to lay out and display one ad in a view. It holds an inner
 * view id, the target view, the ad and its item, display options, a calculation-mode flag and the
 * parent's width and height measure specs. It follows the Kotlin data-class shape: positional
 * componentN accessors, copy and copy$default for altered copies, and equals, hashCode and
 * toString over all eight fields. Only the view and the options are required. isIncomplete reports
 * when either the ad or the item is absent.
 */
package app.ad2;

import android.view.View;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdOptions;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.advert.bean.AdItem;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class DisplayParam {
    /**
     * Identifier of the ad view; equals compares it, and hashCode folds it in as the first field.
     */
    public final long adViewInnerId;
    @Nullable
    public final AdItem adItem;
    @NotNull
    public final AdOptions adOptions;
    public final boolean calcMode;
    @Nullable
    public final Ad ad;
    /**
     * Declared before the width spec, but the constructor, componentN and copy all take width as
     * the 7th value and height as the 8th.
     */
    public final int parentHeightMeasureSpec;
    public final int parentWidthMeasureSpec;
    @NotNull
    public final View view;

    public final long getInnerId() {
        return this.adViewInnerId;
    }

    public final boolean isCalcModeOn() {
        return this.calcMode;
    }

    public final int getParentHeightSpec() {
        return this.parentHeightMeasureSpec;
    }

    public final int getParentWidthSpec() {
        return this.parentWidthMeasureSpec;
    }

    @NotNull
    public final View getViewRef() {
        return this.view;
    }

    @Nullable
    public final Ad getCurrentAd() {
        return this.ad;
    }

    @Nullable
    public final AdItem getCurrentAdItem() {
        return this.adItem;
    }

    @NotNull
    public final AdOptions getCurrentAdOptions() {
        return this.adOptions;
    }

    /**
     * True when either ad or adItem is null; the other nullable fields are not considered.
     */
    public final boolean isIncomplete() {
        boolean z;
        if (this.ad == null || this.adItem == null) {
            z = true;
        } else {
            z = false;
        }
        return z;
    }

    public final boolean isComplete() {
        return true ^ isIncomplete();
    }

    /**
     * view and adOptions are checked first. A null for either fails immediately with the parameter
     * name, before any field is assigned.
     */
    public DisplayParam(long j, @NotNull View view, @Nullable Ad ad, @Nullable AdItem adItem, @NotNull AdOptions adOptions, boolean z, int i, int i2) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        this.adViewInnerId = j;
        this.view = view;
        this.ad = ad;
        this.adItem = adItem;
        this.adOptions = adOptions;
        this.calcMode = z;
        this.parentWidthMeasureSpec = i;
        this.parentHeightMeasureSpec = i2;
    }

    /**
     * Default-argument constructor driven by the bitmask i3: bit 4 nulls ad, bit 32 turns calcMode
     * off, and bits 64 and 128 zero the width and height specs. For i3 = 68 (4 + 64), ad becomes
     * null and the width spec 0, while the other values pass through. Id, view, adItem and options
     * are always taken as given.
     */
    public DisplayParam(long j, View view, Ad ad, AdItem adItem, AdOptions adOptions, boolean z, int i, int i2, int i3, DefaultConstructorMarker defaultConstructorMarker) {
        this(j, view, (i3 & 4) != 0 ? null : ad, adItem, adOptions, (i3 & 32) != 0 ? false : z, (i3 & 64) != 0 ? 0 : i,
                (i3 & 128) != 0 ? 0 : i2);
    }

    /**
     * Positional accessors in constructor order, so component7 is the width spec and component8
     * the height spec.
     */
    public final long component1() {
        return this.adViewInnerId;
    }

    @NotNull
    public final View component2() {
        return this.view;
    }

    @Nullable
    public final Ad component3() {
        return this.ad;
    }

    @Nullable
    public final AdItem component4() {
        return this.adItem;
    }

    @NotNull
    public final AdOptions component5() {
        return this.adOptions;
    }

    public final boolean component6() {
        return this.calcMode;
    }

    public final int component7() {
        return this.parentWidthMeasureSpec;
    }

    public final int component8() {
        return this.parentHeightMeasureSpec;
    }

    /**
     * Builds a new instance rather than changing this one; the same null checks as the constructor
     * apply.
     */
    @NotNull
    public final DisplayParam copy(long j, @NotNull View view, @Nullable Ad ad, @Nullable AdItem adItem, @NotNull AdOptions adOptions, boolean z, int i, int i2) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(adOptions, "adOptions");
        return new DisplayParam(j, view, ad, adItem, adOptions, z, i, i2);
    }

    /**
     * Each set bit in i3 keeps this instance's value for that position (1 id, 2 view, 4 ad, 8
     * item, 16 options, 32 calcMode, 64 width, 128 height); clear bits take the argument. With i3
     * = 254 only the id is replaced. obj is not read.
     */
    public static DisplayParam copy$default(DisplayParam displayParam, long j, View view, Ad ad, AdItem adItem, AdOptions adOptions, boolean z, int i, int i2, int i3, Object obj) {
        long j2;
        View view2;
        Ad ad2;
        AdItem adItem2;
        AdOptions adOptions2;
        boolean z2;
        int i4;
        int i5;
        DisplayParam displayParam2 = displayParam;
        int i6 = i3;
        if ((i6 & 1) != 0) {
            j2 = displayParam2.adViewInnerId;
        } else {
            j2 = j;
        }
        if ((i6 & 2) != 0) {
            view2 = displayParam2.view;
        } else {
            view2 = view;
        }
        if ((i6 & 4) != 0) {
            ad2 = displayParam2.ad;
        } else {
            ad2 = ad;
        }
        if ((i6 & 8) != 0) {
            adItem2 = displayParam2.adItem;
        } else {
            adItem2 = adItem;
        }
        if ((i6 & 16) != 0) {
            adOptions2 = displayParam2.adOptions;
        } else {
            adOptions2 = adOptions;
        }
        if ((i6 & 32) != 0) {
            z2 = displayParam2.calcMode;
        } else {
            z2 = z;
        }
        if ((i6 & 64) != 0) {
            i4 = displayParam2.parentWidthMeasureSpec;
        } else {
            i4 = i;
        }
        if ((i6 & 128) != 0) {
            i5 = displayParam2.parentHeightMeasureSpec;
        } else {
            i5 = i2;
        }
        return displayParam2.copy(j2, view2, ad2, adItem2, adOptions2, z2, i4, i5);
    }

    /**
     * Equal only when all eight fields match, with references compared through areEqual. The same
     * view with a different measure spec therefore counts as a different parameter set.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        } else {
            if (obj instanceof DisplayParam) {
                DisplayParam displayParam = (DisplayParam) obj;
                long j = this.adViewInnerId;
                boolean z = true;
                if ((j == displayParam.adViewInnerId) && Intrinsics.areEqual(this.view, displayParam.view) && Intrinsics.areEqual(this.ad, displayParam.ad) && Intrinsics.areEqual(this.adItem, displayParam.adItem) && Intrinsics.areEqual(this.adOptions, displayParam.adOptions)) {
                    if (this.calcMode == displayParam.calcMode) {
                        z = true;
                    } else {
                        z = false;
                    }
                    if ((z)) {
                        if (this.parentWidthMeasureSpec == displayParam.parentWidthMeasureSpec) {
                            z = true;
                        } else {
                            z = false;
                        }
                        if ((z)) {
                            if (this.parentHeightMeasureSpec == displayParam.parentHeightMeasureSpec) {
                                z = true;
                            } else {
                                z = false;
                            }
                            if ((z)) {
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
            return false;
        }
    }

    @Override
    public int hashCode() {
        long j = this.adViewInnerId;
        View view = this.view;
        // The long id is folded to int by xoring its high and low 32 bits, and each later field is
        // added after multiplying by 31. For example, id 1 contributes 1 before the view hash.
        int i = ((int) (j ^ j >>> 32) * 31 + (view != null ? view.hashCode() : 0)) * 31;
        Ad ad = this.ad;
        int i2 = (i + (ad != null ? ad.hashCode() : 0)) * 31;
        AdItem adItem = this.adItem;
        int i3 = (i2 + (adItem != null ? adItem.hashCode() : 0)) * 31;
        AdOptions adOptions = this.adOptions;
        int i4 = (i3 + (adOptions != null ? adOptions.hashCode() : 0)) * 31;
        // calcMode enters the hash as 1 or 0.
        int calc = this.calcMode ? 1 : 0;
        return ((i4 + calc) * 31 + this.parentWidthMeasureSpec) * 31 + this.parentHeightMeasureSpec;
    }

    @Override
    @NotNull
    public String toString() {
        return "DisplayParam(adViewInnerId=" + this.adViewInnerId + ", view=" + this.view + ", ad=" + this.ad + ", adItem=" + this.adItem
                + ", adOptions=" + this.adOptions + ", calcMode=" + this.calcMode + ", parentWidthMeasureSpec=" + this.parentWidthMeasureSpec
                + ", parentHeightMeasureSpec=" + this.parentHeightMeasureSpec + ")";
    }
}
