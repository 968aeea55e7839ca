/*
 * Wraps InputMethodManager calls to hide, toggle and show the soft keyboard and to ask whether the
 * input method is active. Each method gets the manager from CallalinConfig's context, not from the
 * view passed in, so that context must be set before any call.
 */
package app.util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.callalin.android.core.config.CallalinConfig;

/**
 * 键盘工具类
 * <p>
 */
public class KeyboardUtils {

    /**
     * 隐藏Android虚拟键盘
     *
     * @param keyboardView 当前窗口中的View，用于获取窗口Token
     */
    public static void hideKeyboard(View keyboardView) {
        InputMethodManager mgr = (InputMethodManager) CallalinConfig.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hiding is skipped when the manager reports it is not active. The window token comes from
        // keyboardView, so that view should be attached to a window.
        if (mgr.isActive()) {
            mgr.hideSoftInputFromWindow(keyboardView.getWindowToken(), 0);
        }
    }

    /**
     * 切换Android键盘开和关的状态
     */
    public static void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) CallalinConfig.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called with no show flags and HIDE_NOT_ALWAYS, so the outcome depends on whether the
        // keyboard is currently shown.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 显示键盘
     *
     * @param inputView 当前EditText等文本输入框的引用
     */
    public static void showKeyboard(View inputView) {
        InputMethodManager imm = (InputMethodManager) CallalinConfig.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(inputView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 判断输入法是否处于激活状态
     *
     * @return true, 输入法处于激活状态; false, 未激活
     */
    public static boolean isKeyboardActive() {
        InputMethodManager imm = (InputMethodManager) CallalinConfig.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        return imm.isActive();
    }

}
