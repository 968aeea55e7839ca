// Stand-in for the maker's ad SDK view (cn.callalin advert_sdk AdView): the FrameLayout an ad space is loaded
// into. It owns the tree's AdViewController, which it starts when attached, pauses when detached or hidden
// and destroys on destroy().
package cn.callalin.android.sdk.advert.ad;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import app.advert.AdViewController;
import cn.callalin.android.sdk.advert.bean.AdItem;

public class AdView extends FrameLayout {
    /** What a slot shows: its item. */
    public interface Overlay {
        AdItem getAdItem();
    }

    /** Makes the view of a slot. */
    public interface ViewProvider {
        View createView();
    }

    /** Makes an extra view laid over the ad (for example a countdown). */
    public interface Provider {
        View createView(Context context);
    }

    /** Hears what happens to the items of the view: "show", "click", "close". */
    public interface EventListener {
        void onAdEvent(AdView adView, String event, AdItem adItem);
    }

    /** Hears which page of a banner is shown. */
    public interface PageListener {
        void onPageSelected(int position);
    }

    private final AdViewController adViewController = new AdViewController(this);
    private boolean requestNotIntercept = true;
    private boolean foreverLoop;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdViewController getAdViewController() {
        return adViewController;
    }

    /** Whether the view asks its parents not to take its touches (a swiped banner in a list). */
    public void setRequestNotIntercept(boolean requestNotIntercept) {
        this.requestNotIntercept = requestNotIntercept;
    }

    public boolean isRequestNotIntercept() {
        return requestNotIntercept;
    }

    /** Whether a banner wraps from the last page to the first. */
    public void setForeverLoop(boolean foreverLoop) {
        this.foreverLoop = foreverLoop;
    }

    public boolean isForeverLoop() {
        return foreverLoop;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (requestNotIntercept && getParent() != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        adViewController.start();
        adViewController.resume();
    }

    @Override
    protected void onDetachedFromWindow() {
        adViewController.pause();
        super.onDetachedFromWindow();
    }

    public void destroy() {
        adViewController.destroy();
        removeAllViews();
    }
}
