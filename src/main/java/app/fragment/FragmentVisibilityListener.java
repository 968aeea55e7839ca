/*
 * Callback contract notified when a fragment becomes visible or hidden.
 */
package app.fragment;

import androidx.fragment.app.Fragment;

public interface FragmentVisibilityListener {

    /**
     * 可见状态变换回调
     */
    void onFragmentVisibilityChanged(Fragment fragment, boolean currentFragmentVisible);

}
