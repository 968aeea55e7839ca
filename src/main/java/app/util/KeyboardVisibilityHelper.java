/*
 * Hides a bottom view while the soft keyboard appears to be open and shows it again once the
 * keyboard closes. Keyboard state is inferred on every global layout pass from the gap between the
 * root view's height and the watched view's height.
 */
package app.util;

import android.view.View;
import android.view.ViewTreeObserver;

import util.ToastUtils;

/**
 * 软键盘监控Helper,根据软键盘的显示或隐藏同时隐藏或显示另一个控件
 * <p>
 */
public class KeyboardVisibilityHelper {

    /**
     * 根据显示软键盘时，隐藏另一个控件{bottomView}；而隐藏软键盘时，显示控件{bottomView}
     *
     * @param view       用于监听布局变化的View
     * @param bottomView 底部要根据软键盘的显示/隐藏时进行隐藏/显示的控件
     */
    public static void linkVisibilityToKeyboard(final View view, final View bottomView) {
        // With either view null nothing is registered. The listener is never removed here, so it
        // stays for as long as the view tree observer lives.
        if (view == null || bottomView == null) {
            return;
        }
        ViewTreeObserver viewTreeObserver = view.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                int heightDiff = view.getRootView().getHeight() - view.getHeight();
                //计算rootView的高度与显示高度的差有没超过100dp
                if (heightDiff > DimensionUtils.dipToPx(100)) {
                    bottomView.setVisibility(View.GONE);
                } else {
                    //以100毫秒的延时显示
                    ToastUtils.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The gap is checked again after the 100 ms delay, so a keyboard that
                            // reopened in the meantime does not bring the bottom view back.
                            if (view.getRootView().getHeight() - view.getHeight() <= DimensionUtils.dipToPx(100)) {
                                bottomView.setVisibility(View.VISIBLE);
                            }
                        }
                    }, 100L);
                }
            }
        });
    }
}
