/*
 * Turns touches on a view into directional swipe callbacks by passing every event through a
 * GestureDetector. Its listener locks each drag onto one axis the first time the movement passes
 * the paging slop: horizontal, vertical on the left half, or vertical on the right half. After
 * that it reports only steps along the locked axis until the next down event. onTouch always
 * consumes the event and signals the end of a gesture on an up the detector did not handle. A
 * short tap within touch slop of the start point is turned into performClick.
 */
package brightness

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import kotlin.math.abs

/**
 * 播放器触摸辅助类.
 */
class SwipeTouchListener(view: View, private val onSwipeListener: SwipeCallbacks) :
    View.OnTouchListener {

    /**
     * The detector is built before init assigns the slops, which is fine because the listener
     * reads them only while handling events.
     */
    private val gestureDetector = GestureDetector(view.context, SwipeGestureListener(view))
    private val touchSlop: Int
    private val pagingTouchSlop: Int

    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // On an up after a plain drag the detector reports nothing handled, so onGestureEnd fires;
        // a tap that onSingleTapUp turned into a click counts as handled and does not trigger it.
        if (!gestureDetector.onTouchEvent(event)
            && event.actionMasked == MotionEvent.ACTION_UP
        ) {
            onSwipeListener.onGestureEnd()
        }
        // Returning true keeps this view receiving the rest of the gesture's events.
        return true
    }

    /**
     * 手势回调.
     */
    private inner class SwipeGestureListener(private val view: View) : GestureDetector.SimpleOnGestureListener() {

        /**
         * startX/startY hold the down point and are used only for the tap-distance test.
         */
        private var startX = 0f
        private var startY = 0f
        /**
         * lastX/lastY move only when a swipe callback fires, so small moves add up until together
         * they pass the step threshold.
         */
        private var lastX = 0f
        private var lastY = 0f
        /**
         * At most one of these three flags is set per gesture; together they hold the locked axis.
         */
        private var horizontalScrolling = false
        private var leftVerticalScrolling = false
        private var rightVerticalScrolling = false

        /**
         * Returning true is needed for the detector to go on delivering scroll and tap callbacks
         * for this gesture.
         */
        override fun onDown(e: MotionEvent): Boolean {
            resetState()
            startX = e.getX(0)
            startY = e.getY(0)
            lastX = startX
            lastY = startY
            return true
        }

        override fun onScroll(
            e1: MotionEvent?,
            e2: MotionEvent?,
            distanceX: Float,
            distanceY: Float
        ): Boolean {
            if (e1 == null || e2 == null) {
                return false
            }
            val currentX = e2.getX(0)
            val currentY = e2.getY(0)
            // The distance is measured from the last reported point rather than taken from
            // distanceX/distanceY, and is truncated to whole pixels.
            val diffX = (currentX - lastX).toInt()
            val diffY = (currentY - lastY).toInt()

            // Steps after locking need more than half the paging slop, or one eighth on the left
            // side, using integer division; with a paging slop of 32 px that is 16 px horizontally
            // and on the right, and 4 px on the left.
            if (horizontalScrolling) {
                if (abs(diffX) > pagingTouchSlop / 2) {
                    onHorizontalScroll(currentX, currentY, diffX)
                }
            } else if (leftVerticalScrolling) {
                if (abs(diffY) > pagingTouchSlop / 8) {
                    onLeftVerticalScroll(currentX, currentY, diffY)
                }
            } else if (rightVerticalScrolling) {
                if (abs(diffY) > pagingTouchSlop / 2) {
                    onRightVerticalScroll(currentX, currentY, diffY)
                }
            } else {
                // Horizontal is tested first, so a diagonal move past both thresholds locks
                // horizontal; the side is chosen from the current x, not the down point.
                val canHorizontalScroll = abs(diffX) > pagingTouchSlop
                val canVerticalScroll = abs(diffY) > pagingTouchSlop
                val isLeft = currentX.toInt() < (view.width / 2)
                if (canHorizontalScroll) {
                    horizontalScrolling = true
                    onHorizontalScroll(currentX, currentY, diffX)
                } else if (canVerticalScroll && isLeft) {
                    leftVerticalScrolling = true
                    onLeftVerticalScroll(currentX, currentY, diffY)
                } else if (canVerticalScroll) {
                    rightVerticalScrolling = true
                    onRightVerticalScroll(currentX, currentY, diffY)
                }
            }
            return true
        }

        override fun onSingleTapUp(e: MotionEvent): Boolean {
            val currentX = e.getX(0)
            val currentY = e.getY(0)
            val diffX = (currentX - startX).toInt()
            val diffY = (currentY - startY).toInt()
            // Squared distances avoid a square root: with a touch slop of 8, compare is 64, and an
            // offset of (5, 6) gives 61, which counts as a click.
            val compare = touchSlop * touchSlop
            resetState()
            return if ((diffX * diffX + diffY * diffY) < compare) {
                view.performClick()
                true
            } else {
                false
            }
        }

        private fun resetState() {
            startX = 0f
            startY = 0f
            lastX = 0f
            lastY = 0f
            horizontalScrolling = false
            leftVerticalScrolling = false
            rightVerticalScrolling = false
        }

        private fun onHorizontalScroll(currentX: Float, currentY: Float, diff: Int) {
            lastX = currentX
            lastY = currentY
            // View x grows to the right and y grows downward, so a positive diff means right or
            // down.
            if (diff > 0) {
                onSwipeListener.onSwipeRight()
            } else {
                onSwipeListener.onSwipeLeft()
            }
        }

        private fun onLeftVerticalScroll(currentX: Float, currentY: Float, diff: Int) {
            lastX = currentX
            lastY = currentY
            if (diff > 0) {
                onSwipeListener.onLeftSwipeDown()
            } else {
                onSwipeListener.onLeftSwipeUp()
            }
        }

        private fun onRightVerticalScroll(currentX: Float, currentY: Float, diff: Int) {
            lastX = currentX
            lastY = currentY
            if (diff > 0) {
                onSwipeListener.onRightSwipeDown()
            } else {
                onSwipeListener.onRightSwipeUp()
            }
        }
    }

    /**
     * The slops come from ViewConfiguration already scaled to the screen density.
     */
    init {
        val configuration = ViewConfiguration.get(view.context)
        touchSlop = configuration.scaledTouchSlop
        pagingTouchSlop = configuration.scaledPagingTouchSlop
    }

    /**
     * 手势回调定义.
     */
    interface SwipeCallbacks {

        /**
         * Every callback has an empty default body, so an implementer overrides only the gestures
         * it needs.
         */
        fun onLeftSwipeUp() {}

        fun onRightSwipeUp() {}

        fun onLeftSwipeDown() {}

        fun onRightSwipeDown() {}

        fun onGestureEnd() {}

        fun onSwipeLeft() {}

        fun onSwipeRight() {}

    }

}
