/*
 * Holds one third-party ad result: its listener, the request, ad item and space ids, a creation
 * time, whether it was viewed, and the view showing it. Only viewed and view can change after
 * construction. The seven componentN accessors return the fields in constructor order. copy builds
 * a new instance from the values passed in. equals and hashCode compare all seven fields.
 */
package app.ad.third;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdView;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class ThirdDataWrapper {
    @NotNull
    public final ThirdAdViewListener thirdData;
    public final long requestId;
    public final int adItemId;
    public final long spaceId;
    /**
     * Mutable through setViewed, unlike the ids and creation time.
     */
    public boolean viewed;
    public final long createTime;
    /**
     * Stays null until a view is attached through setView or the constructor.
     */
    @Nullable
    public AdView view;

    public ThirdDataWrapper(
            @NotNull ThirdAdViewListener thirdData,
            long requestId,
            int adItemId,
            long spaceId,
            boolean viewed,
            long createTime,
            @Nullable AdView view) {

        this.thirdData = thirdData;
        this.requestId = requestId;
        this.adItemId = adItemId;
        this.spaceId = spaceId;
        this.viewed = viewed;
        this.createTime = createTime;
        this.view = view;
    }

    public final void setViewed(boolean viewed) {
        this.viewed = viewed;
    }

    @NotNull
    public final ThirdAdViewListener getThirdData() {
        return this.thirdData;
    }

    public final long getRequestId() {
        return this.requestId;
    }

    public final int getAdItemId() {
        return this.adItemId;
    }

    public final long getSpaceId() {
        return this.spaceId;
    }

    public final boolean isViewed() {
        return this.viewed;
    }

    public final long getCreateTime() {
        return this.createTime;
    }

    @Nullable
    public final AdView getView() {
        return this.view;
    }

    public final void setView(@Nullable AdView view) {
        this.view = view;
    }

    @NotNull
    public final ThirdAdViewListener component1() {
        return this.thirdData;
    }

    /**
     * Every argument is required and none is taken from this instance, so copying one field means
     * passing the other six back in.
     */
    @NotNull
    public final ThirdDataWrapper copy(@NotNull ThirdAdViewListener thirdData,
                                        long requestId,
                                        int adItemId,
                                        long spaceId,
                                        boolean isViewed,
                                        long createTime,
                                        @Nullable AdView adView){
        return new ThirdDataWrapper(thirdData, requestId, adItemId, spaceId,isViewed, createTime, adView);
    }

    /**
     * component1 to component7 follow the constructor order, so positional unpacking yields
     * thirdData, requestId, adItemId, spaceId, viewed, createTime, view.
     */
    public final long component2() {
        return this.requestId;
    }

    public final int component3() {
        return this.adItemId;
    }

    public final long component4() {
        return this.spaceId;
    }

    public final boolean component5() {
        return this.viewed;
    }

    public final long component6() {
        return this.createTime;
    }

    @Nullable
    public final AdView component7() {
        return this.view;
    }

    public String toString() {
        return "WrapData(thirdData=" + this.thirdData + ", requestId=" + this.requestId + ", adItemId=" + this.adItemId + ", spaceId=" + this.spaceId + ", viewed=" + this.viewed + ", createTime=" + this.createTime + ", view=" + this.view + ")";
    }

    /**
     * Each step multiplies by 31 and adds the next field. A long is folded to an int as l ^ (l >>>
     * 32): requestId 4294967296 gives 4294967297, which casts to 1. viewed adds 1 or 0. Because
     * viewed and view feed the hash, changing them changes hashCode, so an instance must not be
     * changed while it is held as a hash key.
     */
    public int hashCode() {
        ThirdAdViewListener thirdAdViewListener = this.thirdData;
        // A null listener counts as 0, even though the field is declared not-null.
        int n = (thirdAdViewListener != null ? thirdAdViewListener.hashCode() : 0) * 31;
        long l = this.requestId;
        n = ((n + (int)(l ^ l >>> 32)) * 31 + this.adItemId) * 31;
        l = this.spaceId;
        int n2 = this.viewed ? 1 : 0;
        n = ((n + (int)(l ^ l >>> 32)) * 31 + n2) * 31;
        l = this.createTime;
        n = (n + (int)(l ^ l >>> 32)) * 31;
        AdView adView = this.view;
        return n + (adView != null ? adView.hashCode() : 0);
    }

    /**
     * The same reference is equal at once. Any other object must be a ThirdDataWrapper whose seven
     * fields all match, with the listener and view compared through Objects.equals so that nulls
     * are allowed.
     */
    public boolean equals(@Nullable Object object) {
        if (this != object) {
            if (object instanceof ThirdDataWrapper) {
                ThirdDataWrapper thirdDataWrapper = (ThirdDataWrapper) object;
                if (Objects.equals(this.thirdData, thirdDataWrapper.thirdData) && (this.requestId == thirdDataWrapper.requestId ? 1: 0)!=0  && (this.adItemId == thirdDataWrapper.adItemId ? 1: 0)!=0
                        && (this.spaceId == thirdDataWrapper.spaceId ? 1: 0)!=0 && (this.viewed == thirdDataWrapper.viewed ? 1: 0)!=0
                        && (this.createTime == thirdDataWrapper.createTime ? 1: 0)!=0 && Objects.equals(this.view, thirdDataWrapper.view)) {
                    return true;
                }
                return false;
            }
            return false;
        }
        return true;
    }
}
