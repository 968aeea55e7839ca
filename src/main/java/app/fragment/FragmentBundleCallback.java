package app.fragment;

import android.os.Bundle;

/**
 * 处理状态恢复的回调
 */
public interface FragmentBundleCallback {

    /**
     * 根据保存的状态恢复
     *
     */
    void onRestoreState(final Bundle savedInstanceState);

}
