/*
 * Gives empty bodies to the four ad callbacks, so a subclass can override only the events it
 * needs, and loaded lists, errors, dismissal and leaving the app are otherwise ignored.
 */
package app.common;

import cn.callalin.android.sdk.advert.ad.AdItemHandler;

import java.util.List;

import advert.BaseCallback;

import org.jetbrains.annotations.Nullable;

public class AdListenerAdapter implements BaseCallback {
    @Override
    public void onAdLoaded(@Nullable List<AdItemHandler> list) {

    }

    @Override
    public void onReceiveError(@Nullable Throwable throwable) {

    }

    @Override
    public void onAdDismiss() {

    }

    @Override
    public void onLeaveApp() {

    }
}
