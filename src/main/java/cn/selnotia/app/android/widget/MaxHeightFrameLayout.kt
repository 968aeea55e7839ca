/*
 * Caps its height by rewriting the height measure spec before FrameLayout measures its children;
 * the setter asks for a new layout, so a changed cap applies at once.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * A FrameLayout no taller than [maxHeight] pixels (0 or less: no limit).
 */
class MaxHeightFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    var maxHeight: Int = 0
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        var heightSpec = heightMeasureSpec
        if (maxHeight > 0) {
            val mode = MeasureSpec.getMode(heightMeasureSpec)
            val size = MeasureSpec.getSize(heightMeasureSpec)
            // An unbounded or larger limit becomes AT_MOST maxHeight, so the frame can still be
            // shorter: with a cap of 300, EXACTLY 500 becomes AT_MOST 300, while EXACTLY 200
            // passes unchanged.
            heightSpec = if (mode == MeasureSpec.UNSPECIFIED || size > maxHeight) {
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
            } else {
                heightMeasureSpec
            }
        }
        super.onMeasure(widthMeasureSpec, heightSpec)
    }
}
