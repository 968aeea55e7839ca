/*
 * Shows a main entrance with a progress view, title and subtitle, plus four icon slots arranged
 * two by two, each with a name and a red dot. bindSquareData fills every part in one call. The
 * setters then update the progress, its style or the subtitle alone. Items past the fourth are
 * ignored, and slots without an item are cleared.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import cn.selnotia.app.android.databinding.SelnotiaMainSquareViewBinding
import image.ImageLoader
import progress.ProgressStyle

class MainSquareView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {
    /**
     * Inflated with attachToParent set to true, so the binding's root is already a child of this
     * view.
     */
    private val viewBinding = SelnotiaMainSquareViewBinding.inflate(LayoutInflater.from(context), this, true)

    fun bindSquareData(
        @IntRange(from = 0, to = 100) progress: Int,
        mainTitle: CharSequence,
        mainSubTitle: CharSequence,
        mainEntranceClickListener: View.OnClickListener,
        items: List<MainSquareItem>
    ) {
        viewBinding.mainEntrance.setOnClickListener(mainEntranceClickListener)
        viewBinding.mainEntranceProgress.setProgress(progress, false)
        viewBinding.mainEntranceTitle.text = mainTitle
        viewBinding.mainEntranceSubtitle.text = mainSubTitle
        // items are laid out row by row: top left, top right, bottom left, bottom right
        bindItem(items.getOrNull(0), viewBinding.topLeftIcon, viewBinding.topLeftName)
        // getOrNull keeps short lists safe: with three items, index 3 yields null and the bottom
        // right slot is cleared.
        bindItem(items.getOrNull(1), viewBinding.topRightIcon, viewBinding.topRightName)
        bindItem(items.getOrNull(2), viewBinding.bottomLeftIcon, viewBinding.bottomLeftName)
        bindItem(items.getOrNull(3), viewBinding.bottomRightIcon, viewBinding.bottomRightName)
    }

    fun setProgress(@IntRange(from = 0, to = 100) progress: Int) {
        viewBinding.mainEntranceProgress.setProgress(progress, false)
    }

    fun setProgressStyle(style: ProgressStyle) {
        viewBinding.mainEntranceProgress.setProgressStyle(style)
    }

    fun setMainSubTitle(mainSubTitle: CharSequence) {
        viewBinding.mainEntranceSubtitle.text = mainSubTitle
    }

    private fun bindItem(item: MainSquareItem?, view: ImageView, nameView: TextView) {
        // A null item passes icon resource 0 to the loader, a null name and a null listener, so a
        // reused slot drops its previous icon, text and click handling.
        ImageLoader.displayImage(view, item?.iconRes ?: 0, 0)
        nameView.text = item?.title
        view.setOnClickListener(item?.clickListener)
    }

    /**
     * The index follows the companion constants, not the item list order. Item 1 fills the top
     * right slot, but the top right red dot is index 2. Any index outside 0..3 is ignored.
     */
    fun setRedDotVisible(index: Int, visible: Boolean) {
        val selectView = when(index) {
            TOP_LEFT -> viewBinding.topLeftRedDot
            BOTTOM_LEFT -> viewBinding.bottomLeftRedDot
            TOP_RIGHT -> viewBinding.topRightRedDot
            BOTTOM_RIGHT -> viewBinding.bottomRightRedDot
            else -> null
        } ?: return

        // GONE hides the dot without reserving its space.
        selectView.visibility = if (visible) VISIBLE else GONE
    }

    /**
     * The click listener is a var, but changing it after binding does not reach the view until
     * bindSquareData runs again.
     */
    class MainSquareItem(
        @DrawableRes val iconRes: Int,
        val title: CharSequence,
        var clickListener: View.OnClickListener
    )

    companion object {
        const val TOP_LEFT = 0
        const val BOTTOM_LEFT = 1
        const val TOP_RIGHT = 2
        const val BOTTOM_RIGHT = 3
    }
}
