/*
 * While enabled, consumes back presses, blocking callbacks registered before it.
 */
package cn.selnotia.app.android.course

import androidx.activity.OnBackPressedCallback

class DefaultBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
    }
}
