package app.common

import android.view.LayoutInflater
import androidx.viewbinding.ViewBinding

/**
 * Inflates the ViewBinding class on first use, with the inflater the supplier gives then.
 */
class BindingLazy<VB : ViewBinding>(
    private val viewBindingClazz: Class<VB>,
    private val layoutInflaterProvider: InflaterSupplier
) : Lazy<VB> {
    private var cached: VB? = null

    override val value: VB
        get() = cached ?: viewBindingClazz.cast(
            viewBindingClazz.getMethod("inflate", LayoutInflater::class.java).invoke(null, layoutInflaterProvider.get())
        )!!.also { cached = it }

    override fun isInitialized(): Boolean = cached != null

    fun interface InflaterSupplier {
        fun get(): LayoutInflater
    }
}
