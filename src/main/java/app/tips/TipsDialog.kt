/*
 * Shows a non-cancelable dialog of pages, each with one title and one image, plus a skip control
 * and a button that advances to the next page or closes on the last. onCreate inflates the layout,
 * sizes and optionally offsets the window, then wires a ViewPager backed by TipsPagerAdapter. A
 * page-change listener keeps skip visibility and the button label in step with the current page.
 * Both the page count and the last-page checks follow images.size.
 */
package app.tips

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import app.common.AppUtils
import app.gif.AnimatedDrawable
import cn.selnotia.app.android.R
import cn.selnotia.app.android.databinding.SelnotiaTipsDialogBinding
import cn.selnotia.app.android.databinding.SelnotiaTipsDialogItemBinding

/**
 * Pages are counted by images.size, and titles are read by the same index, so titles needs at
 * least as many entries as images. Null optional arguments leave the layout's own colour, image
 * margin and window position in place.
 */
class TipsDialog(
    context: Context,
    private val titles: Array<String>,
    private val images: IntArray,
    private val lastItemButtonText: String? = null,
    private val bgColor: Int? = null,
    private val imageTopMargin: Int? = null,
    private val offsetY: Int? = null
) : AppCompatDialog(context) {

    private lateinit var viewBinding: SelnotiaTipsDialogBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewBinding = SelnotiaTipsDialogBinding.inflate(LayoutInflater.from(context))
        setContentView(viewBinding.root)
        // Back and outside taps are both disabled, so only the button on the last page or the skip
        // control closes the dialog.
        setCancelable(false)
        setCanceledOnTouchOutside(false)
        window?.setBackgroundDrawable(ContextCompat.getDrawable(context, R.drawable.selnotia__bg_white_round_12))
        // The width is 295 dp converted to pixels, and the height wraps the content.
        window?.setLayout(AppUtils.dp2px(295), ViewGroup.LayoutParams.WRAP_CONTENT)
        // offsetY moves the dialog down from the centre, so it points at the bottom bar item.
        offsetY?.also { y -> window?.attributes = window?.attributes?.also { it.y = y } }
        bgColor?.also { viewBinding.contentContainer.setBackgroundColor(it) }
        viewBinding.pagerIndicator.visibility = if (images.size > 1) View.VISIBLE else View.GONE
        viewBinding.pager.adapter = TipsPagerAdapter(titles, images, imageTopMargin)
        // The .also call runs onPageSelected(0) by hand before the listener is registered. This
        // sets skip and the button text for the first page without waiting for a page change.
        viewBinding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                // With three images, skip shows on pages 0 and 1 and hides on page 2. With a
                // single image, it never shows.
                viewBinding.skip.visibility = if (images.size > 1 && position < images.size - 1) View.VISIBLE else View.GONE
                viewBinding.button.text =
                    if (position == images.size - 1 && lastItemButtonText != null) lastItemButtonText else "知道了"
            }
        }.also { it.onPageSelected(0) })
        viewBinding.pagerIndicator.setViewPager(viewBinding.pager)
        viewBinding.button.setOnClickListener {
            // With three pages, a tap on page 0 moves to page 1, and a tap on page 2 dismisses the
            // dialog.
            if (viewBinding.pager.currentItem == images.size - 1) {
                dismiss()
            } else {
                viewBinding.pager.currentItem = viewBinding.pager.currentItem + 1
            }
        }
        viewBinding.skip.setOnClickListener { dismiss() }
    }

    class TipsPagerAdapter(
        private val titles: Array<String>,
        private val images: IntArray,
        private val topMargin: Int?
    ) : PagerAdapter() {

        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as? View)
        }

        override fun getCount(): Int = images.size

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            // Passing true for attachToParent adds the page to the container here. The root view
            // itself is returned as the key that isViewFromObject and destroyItem work with.
            val itemBinding = SelnotiaTipsDialogItemBinding.inflate(LayoutInflater.from(container.context), container, true)
            itemBinding.title.text = titles[position]
            itemBinding.image.setImageResource(images[position])
            (itemBinding.image.drawable as? AnimatedDrawable)?.setLoopCount(1)
            // The margin is applied only when the image's layout params carry margins. Reassigning
            // the params makes the change take effect.
            topMargin?.also {
                val lp = itemBinding.image.layoutParams
                if (lp is ViewGroup.MarginLayoutParams) {
                    lp.topMargin = it
                    itemBinding.image.layoutParams = lp
                }
            }
            return itemBinding.root
        }

        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

    }

}
