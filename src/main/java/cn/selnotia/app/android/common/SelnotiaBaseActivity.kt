/*
 * Base activity that injects BackgroundLibrary before the superclass onCreate, records a page-view
 * event, and manages one loading dialog that is created on first use. The dialog is built on the
 * first showLoadingDialog call, reused after that, and dismissed in onDestroy. Show and dismiss
 * are skipped once the activity is finishing or destroyed. lazyBinding gives subclasses a Lazy
 * ViewBinding whose inflater comes from this activity.
 */
package cn.selnotia.app.android.common

import android.os.Bundle
import android.view.LayoutInflater
import androidx.annotation.MainThread
import androidx.viewbinding.ViewBinding
import app.common.BindingLazy
import app.common.StatisticUtils
import cn.selnotia.app.android.arch.ArchActivity
import com.noober.background.BackgroundLibrary
import widget2.LoadingDialog2

abstract class SelnotiaBaseActivity : ArchActivity() {

    var loadingDialog: LoadingDialog2? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate, so it comes before any inflation done by the superclass or
        // by subclasses.
        BackgroundLibrary.inject(this)
        super.onCreate(savedInstanceState)
        trackPageView()
    }

    override fun onDestroy() {
        super.onDestroy()
        loadingDialog?.dismiss()
    }

    /**
     * Open, so subclasses can replace the page-view event or suppress it.
     */
    open fun trackPageView() {
        StatisticUtils.onStatEvent(this, "页面展现")
    }

    /**
     * 按 [VB] 类型延迟创建 ViewBinding，使用当前 Activity 的 layoutInflater 加载
     */
    @MainThread
    inline fun <reified VB : ViewBinding> lazyBinding(): Lazy<VB> {
        return BindingLazy(
            VB::class.java, LayoutInflaterProvider(
                this
            )
        )
    }

    fun dismissLoading() {
        if (!isFinishing && !isDestroyed) {
            loadingDialog?.dismiss()
        }
    }

    fun showLoading(message: String?) {
        showLoadingDialog(message, false)
    }

    /**
     * canceledBack goes to setCancelable. Repeated calls reuse the same dialog and only change its
     * cancelable flag and message.
     */
    fun showLoadingDialog(message: String?, canceledBack: Boolean) {
        if (!isFinishing && !isDestroyed) {
            if (loadingDialog == null) {
                loadingDialog = LoadingDialog2(this)
            }
            loadingDialog?.setCancelable(canceledBack)
            loadingDialog?.setMessage(message)
            loadingDialog?.show()
        }
    }

    /**
     * Holds the activity and reads layoutInflater on each get() call, rather than keeping an
     * inflater from construction time.
     */
    class LayoutInflaterProvider(private val activity: SelnotiaBaseActivity) :
        BindingLazy.InflaterSupplier {
        override fun get(): LayoutInflater {
            return activity.layoutInflater
        }
    }
}
