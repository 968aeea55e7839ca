// Stand-in for the Tencent GDT ad SDK container (com.qq.e.ads.nativ.widget.NativeAdContainer): the frame a
// native ad is bound into; it tells the ad when it is first drawn on screen.
package com.qq.e.ads.nativ.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.widget.FrameLayout;

public class NativeAdContainer extends FrameLayout {
    public interface OnShownListener {
        void onShown();
    }

    private OnShownListener onShownListener;

    public NativeAdContainer(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public void setOnShownListener(OnShownListener listener) {
        this.onShownListener = listener;
        if (isAttachedToWindow() && getVisibility() == VISIBLE) {
            listener.onShown();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (onShownListener != null && getVisibility() == VISIBLE) {
            onShownListener.onShown();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }
}
