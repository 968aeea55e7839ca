/*
 * Shows an ad in the container's ad view only when the bound model has a request id different from
 * the last one displayed, so binding the same ad again does not redraw it. The last model is kept
 * in currentAdModel, which changes only when a display call is made.
 */
package ad.flow;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.common.model.AdModel;
import cn.callalin.android.sdk.advert.bean.Ad;
import cn.callalin.android.sdk.priv.data.model.AdLogicModel;

import kotlin.jvm.internal.Intrinsics;

import advert.AdManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import presenter.BasePresenter;

import widget.AdViewContainer;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdFlowRenderer extends BasePresenter<AdViewContainer, AdModel> {
    public AdModel currentAdModel;

    public AdFlowRenderer(@Nullable AdViewContainer view) {
        super(view);
    }

    @Override
    public void bind(@NotNull AdModel adFlowModel) {
        Intrinsics.checkNotNullParameter(adFlowModel, "adFlowModel");
        AdModel adModel = this.currentAdModel;
        Ad currentAd;
        AdLogicModel currentLogicModel;
        Long currentAdId;
        // A missing model, ad or logic model at any step gives a null id instead of an exception.
        if (adModel != null && (currentAd = adModel.getAd()) != null && (currentLogicModel = currentAd.getAdLogicModel()) != null) {
            currentAdId = currentLogicModel.getRequestId();
        } else {
            currentAdId = null;
        }
        Ad newAd = adFlowModel.getAd();
        AdLogicModel newLogicModel;
        Long newAdId;
        if (newAd != null && (newLogicModel = newAd.getAdLogicModel()) != null) {
            newAdId = newLogicModel.getRequestId();
        } else {
            newAdId = null;
        }
        // Two null ids count as equal, so a first bind whose ad has no request id displays
        // nothing. A first bind with id 7 compares null with 7 and displays.
        if (!Intrinsics.areEqual(currentAdId, newAdId)) {
            this.currentAdModel = adFlowModel;
            AdManager adManager = AdManager.getInstance();
            Intrinsics.checkNotNullExpressionValue(this.view, "view");
            adManager.display(this.view.getAdView(), adFlowModel.getAd(), adFlowModel.getAdOptions(), null);
        }
    }
}
