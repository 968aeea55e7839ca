/*
 * Passes each bound model's ad and options to AdManager for display in the presenter's AdView.
 */
package ad.flow;

import androidx.annotation.RestrictTo;

import cn.callalin.android.sdk.advert.ad.AdView;
import cn.callalin.android.sdk.advert.ad.common.model.AdModel;

import kotlin.jvm.internal.Intrinsics;

import advert.AdManager;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import presenter.BasePresenter;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class AdViewRenderer extends BasePresenter<AdView, AdModel> {
    public AdViewRenderer(@Nullable AdView view) {
        super(view);
    }

    @Override
    public void bind(@NotNull AdModel adFlowModel) {
        Intrinsics.checkNotNullParameter(adFlowModel, "adFlowModel");
        AdManager adManager = AdManager.getInstance();
        // Unlike AdFlowRenderer, this keeps no previous model, so every bind calls display again,
        // even for the same ad.
        adManager.display(this.view, adFlowModel.getAd(), adFlowModel.getAdOptions(), null);
    }
}
