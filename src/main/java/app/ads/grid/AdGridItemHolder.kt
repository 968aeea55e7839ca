/*
 * Inflates one ad grid cell and fills it from an AdItem and an AdGridStyle. bind reuses the same
 * child views on each call. A null item hides the whole cell. A null style still sets the text,
 * tip text and click handler but skips all sizing, image loading, tip and red-dot styling, the
 * pressed background and the label. The tip text picks one of three states: null hides both the
 * tip and the dot, blank shows only the dot, and other text shows a styled tip. A click hides the
 * tip and the dot after the item's own listener runs.
 */
package app.ads.grid

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.text.Html
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.RestrictTo

import cn.callalin.android.advert_sdk.R
import cn.callalin.android.sdk.advert.view.AdImageView

import ad.util.ScreenUtils

import trace.AdTrace

import advert.AdGridStyle
import advert.AdItem

import app.util.StringUtils

@RestrictTo(RestrictTo.Scope.LIBRARY)
class AdGridItemHolder(context: Context) {

    /**
     * Inflated without a parent, so the caller must attach root to its own container.
     */
    val root: View =
        LayoutInflater.from(context).inflate(R.layout.adsdk__ad_grid_item, null)
    val imageView: AdImageView = root.findViewById<View>(R.id.image) as AdImageView
    val textView: TextView = root.findViewById<View>(R.id.text) as TextView
    val labelView: TextView = root.findViewById<View>(R.id.label) as TextView
    private val tipView: TextView = root.findViewById<View>(R.id.tip) as TextView

    // 小红点
    val redDotView: ImageView = root.findViewById<View>(R.id.redDot) as ImageView

    /**
     * Each call installs a new click listener bound to this gridItem, so the holder can be rebound
     * to another item.
     */
    fun bind(gridItem: AdItem?, style: AdGridStyle?) {
        if (gridItem == null) {
            root.visibility = View.GONE
            return
        }
        root.visibility = View.VISIBLE

        val txt = gridItem.descriptionHtml
        if (txt != null) {
            // A null description clears the text so a rebound holder does not keep the old one.
            textView.text = Html.fromHtml(txt)
        } else {
            textView.text = ""
        }

        tipView.text = gridItem.tipText
        root.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The tip and the red dot are hidden only when the item has a listener to call.
                if (gridItem.clickListener != null) {
                    gridItem.clickListener?.onClick(v)
                    tipView.visibility = View.GONE
                    redDotView.visibility = View.GONE
                }
            }
        })

        if (style == null)
            return

        // The cast needs the image's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        val params = imageView.layoutParams as RelativeLayout.LayoutParams
        params.width = style.width
        params.height = style.height
        // A top margin of half iconSize (iconSize 20 gives 10) leaves room for the red dot, which
        // is pulled up by the same half below.
        params.topMargin = style.iconSize / 2
        imageView.layoutParams = params
        imageView.cornerRadiusInDp = style.cornerRadiusInDp

        // A display failure is reported through AdTrace and not rethrown, so the rest of bind
        // still runs.
        try {
            gridItem.display?.show(imageView)
        } catch (e: Throwable) {
            AdTrace().throwable(e).tag("grid")
                .message("grid show fail by display").send()
        }

        if (style.showTitle) {
            textView.visibility = View.VISIBLE
            // Text sizes from the style are applied as raw pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.titleTextSize.toFloat())
            textView.setTextColor(style.titleTextColor)
        } else {
            textView.visibility = View.GONE
        }

        (textView.layoutParams as RelativeLayout.LayoutParams).topMargin = style.textTopMargin

        if (gridItem.tipText == null) {
            tipView.visibility = View.GONE
            redDotView.visibility = View.GONE
        } else {
            // a blank tip shows only the red dot
            if ((gridItem.tipText?.trim()?.length ?: 0) == 0) {
                tipView.visibility = View.GONE
                redDotView.visibility = View.VISIBLE
                redDotView.setImageBitmap(
                    ScreenUtils.createBitmap(style.iconResource, style.iconSize)
                )
                val redParam: RelativeLayout.LayoutParams =
                    redDotView.layoutParams as RelativeLayout.LayoutParams
                redParam.height = style.iconSize
                redParam.width = style.iconSize
                redDotView.layoutParams = redParam
                // Negative margins move the dot up and left by half its size, e.g. iconSize 20
                // gives -10 for both.
                redParam.topMargin = -style.iconSize / 2
                redParam.leftMargin = -style.iconSize / 2

            } else {
                tipView.visibility = View.VISIBLE
                redDotView.visibility = View.GONE
                // A positive radius gives a rounded background; zero or a negative radius gives a
                // plain colour.
                if (style.tipCornerRadius > 0) {
                    val drawable = ScreenUtils
                        .createRoundedDrawable(style.tipBackgroundColor, style.tipCornerRadius)
                    tipView.background = drawable
                } else {
                    tipView.background = ColorDrawable(style.tipBackgroundColor)
                }
                tipView.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.tipTextSize.toFloat())
                tipView.text = gridItem.tipText
                tipView.setTextColor(style.tipTextColor)
                tipView.setPadding(
                    style.tipPaddingLeft,
                    style.tipPaddingTop,
                    style.tipPaddingRight,
                    style.tipPaddingBottom
                )

                // as? leaves the size unchanged when the tip's params are not RelativeLayout
                // params.
                var lp = tipView.layoutParams as? RelativeLayout.LayoutParams
                if (lp != null) {
                    lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                    lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    tipView.layoutParams = lp
                }
            }
        }
        // The background shows pressedColor only while pressed and is transparent otherwise; a new
        // drawable is built on each bind.
        val sd = StateListDrawable()
        val pressed = ColorDrawable(style.pressedColor)
        val up = ColorDrawable(Color.TRANSPARENT)
        sd.addState(intArrayOf(android.R.attr.state_pressed), pressed)
        sd.addState(intArrayOf(-android.R.attr.state_pressed), up)
        root.setBackground(sd)

        // The label is shown only for non-empty labelText; otherwise it is hidden.
        if (StringUtils.isNotEmpty(gridItem.labelText)) {
            labelView.apply {
                val padding = style.labelPaddingHorizontal
                val paddingV = style.labelPaddingVertical
                setPadding(
                    padding,
                    paddingV,
                    padding,
                    paddingV,
                )

                (layoutParams as ViewGroup.MarginLayoutParams).apply {
                    leftMargin = style.labelLeftMargin
                    topMargin = style.labelTopMargin
                }.also {
                    // Setting the params again makes the new margins take effect.
                    layoutParams = it
                }
                setTextColor(style.labelTextColor)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, style.labelTextSize.toFloat())

                // The border, corner radius and fill colour all come from the style.
                GradientDrawable().apply {
                    shape = GradientDrawable.RECTANGLE
                    setStroke(style.labelStrokeWidth, style.labelStrokeColor)
                    cornerRadius = style.labelCornerRadius
                    setColor(style.labelBackgroundColor)
                }.let {
                    background = it
                }

                visibility = View.VISIBLE
                text = gridItem.labelText
            }
        } else {
            labelView.visibility = View.GONE
        }
    }

}
