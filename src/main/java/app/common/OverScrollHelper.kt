/*
 * Watches a ViewPager's touches to report a horizontal swipe that tries to go past the first or
 * last page. The listener records a start point and marks the gesture as horizontal once it passes
 * the paging slop sideways while staying within that slop vertically. On release or cancel, it
 * compares the total sideways travel with the current page. The listener always returns false, so
 * the pager still handles every event itself.
 */
package app.common

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.ViewConfiguration
import androidx.viewpager.widget.ViewPager
import kotlin.math.abs

/**
 * 该类用于滑动过度告知的辅助类
 */
class OverScrollHelper {


    /**
     * Set by attachOverScrollListener from scaledPagingTouchSlop; it is zero until then.
     */
    private var touchSlop:Int = 0

    private var downX = -1f
    private var downY = -1f
    /**
     * While true, the next move event overwrites the start point, so the origin is the first move
     * of a gesture rather than the down point; it is reset on up or cancel.
     */
    private var startPending = true
    /**
     * Cleared only on ACTION_DOWN, so it stays set through up until the next down.
     */
    private var horizontalDrag = false

    /**
     * The listener that is informed of over-scroll.
     */
    interface OverScrollListener {
        /**
         * Triggered whenever a user scrolls past the last page.
         */
        fun onScrolledPastEnd() {}
        /**
         * Both callbacks have empty defaults, so a listener can override just one.
         */
        fun onScrolledPastStart() {}
    }

    @SuppressLint("ClickableViewAccessibility")
    fun attachOverScrollListener(pager: ViewPager, onOverScrollListener: OverScrollListener) {
        val vc = ViewConfiguration.get(pager.context)
        touchSlop = vc.scaledPagingTouchSlop
        pager.setOnTouchListener { _, event ->
            when(event.actionMasked){
                MotionEvent.ACTION_DOWN -> {
                    downX = event.x
                    downY = event.y
                    horizontalDrag = false
                }
                MotionEvent.ACTION_MOVE -> {
                    val x = event.x
                    val y = event.y

                    if (startPending) {
                        startPending = false
                        downX = x
                        downY = y
                    }

                    val diffX = x - downX
                    val diffY = y - downY
                    // For example, with a slop of 16, moving 40 px sideways and 5 px down marks
                    // the drag as horizontal.
                    if (abs(diffX) > touchSlop && abs(diffY) < touchSlop) {
                        horizontalDrag = true
                    }
                }
                MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                    startPending = true
                    if (!horizontalDrag) return@setOnTouchListener false

                    val diffX = event.getX(0) - downX
                    // Example: on the last page with a slop of 16, a swipe from x 300 to 250 gives
                    // diffX -50, so onScrolledPastEnd fires. With no adapter the last index is -1,
                    // so only the start callback can fire.
                    if (diffX <= -touchSlop && pager.currentItem == (pager.adapter?.count ?: 0) - 1) {
                        onOverScrollListener.onScrolledPastEnd()
                    }else  if(diffX >= touchSlop && pager.currentItem == 0){
                        onOverScrollListener.onScrolledPastStart()
                    }
                }
            }

            false
        }


    }


}
