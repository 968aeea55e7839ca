/*
 * Inflates the title bar layout into this FrameLayout and gives it a background drawable. The left
 * icon, message center view, title text and triangle image are exposed as read-only getters that
 * read the binding on each access.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.callalin.android.message.view.MessageCenterView
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaMainActivityTitleBarBinding

class MainActivityTitleBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    /**
     * The two-argument inflate attaches the inflated views straight to this layout, so no extra
     * addView is needed.
     */
    private val viewBinding = SelnotiaMainActivityTitleBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        setBackgroundResource(R.drawable.core__title_bar_drawable)
    }

    val leftIcon: ImageView get() = viewBinding.leftIcon
    val messageCenterView: MessageCenterView get() = viewBinding.messageCenterView
    val title: TextView get() = viewBinding.title
    val triangleView: ImageView get() = viewBinding.ivTriangle
}
