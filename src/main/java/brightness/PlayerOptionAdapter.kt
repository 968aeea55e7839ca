/*
 * Binds each quality option to one list row: the row text comes from the optional label provider
 * and falls back to the option's own name, the row's selected state mirrors the option's flag, and
 * a tap on the row is forwarded to the optional click listener. The label provider is read only
 * while a row is bound, while the click listener is looked up at tap time.
 */
package brightness

import cn.selnotia.app.android.databinding.SelnotiaPlayerOptionItemBinding
import cn.selnotia.app.android.player.SelnotiaPlayerView
import binder.BaseItemBinder
import binder.BaseViewHolder

/**
 * 播放器选项列表.
 */
class PlayerOptionAdapter : BaseItemBinder<SelnotiaPlayerView.QualityOption, SelnotiaPlayerOptionItemBinding>() {

    private var onOptionClickListener: OnOptionClickListener? = null
    private var labelProvider: OptionLabelProvider? = null

    fun setOnOptionClickListener(listener: OnOptionClickListener?) {
        this.onOptionClickListener = listener
    }

    fun getOnOptionClickListener(): OnOptionClickListener? {
        return onOptionClickListener
    }

    fun getLabelProvider(): OptionLabelProvider? {
        return labelProvider
    }

    fun setLabelProvider(provider: OptionLabelProvider?) {
        this.labelProvider = provider
    }

    override fun onBindViewHolder(
        holder: BaseViewHolder<SelnotiaPlayerOptionItemBinding>,
        option: SelnotiaPlayerView.QualityOption
    ) {
        // getLabel may return null for a name, and then the raw name is shown; for example, a
        // provider returning null for "720p" leaves "720p" on screen.
        holder.viewBinding.name.text = labelProvider?.getLabel(option.name) ?: option.name
        holder.viewBinding.name.isSelected = option.isSelected
        // The lambda reads the listener field when the tap happens, so a listener set after
        // binding still receives taps; with no listener set, the tap does nothing.
        holder.itemView.setOnClickListener {
            onOptionClickListener?.onOptionClick(option)
        }
    }

    /**
     * 选项点击回调.
     */
    interface OnOptionClickListener {

        fun onOptionClick(option: SelnotiaPlayerView.QualityOption)

    }

    /**
     * 选项名称转换器.
     */
    interface OptionLabelProvider {

        fun getLabel(option: String): String?

    }

}
