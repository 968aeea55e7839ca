/*
 * Turns drags that start on the thumb into new heights for the bottom panel by rewriting the
 * panel's layout params. A gesture is claimed on ACTION_DOWN through the shared dragging flag, in
 * both onInterceptTouchEvent and onTouchEvent, so children keep any touch that starts elsewhere.
 * Heights set from code before the frame has a size wait in pendingHeight and are clamped and
 * applied in onLayout. clamp reads the thumb's and the frame's current heights, so its range only
 * holds once both are laid out.
 */
package cn.selnotia.app.android.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import cn.selnotia.app.android.R

/**
 * A frame whose bottom panel (the child `selnotia_draggable_collapse_layout`) can be dragged up
 * and down by its thumb (`selnotia_draggable_thumb_layout`): the panel's height follows the
 * finger, from the thumb's height to the frame's height.
 */
class DraggableLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    interface OnCollapseHeightChangedListener {
        fun onCollapseHeightChanged(height: Int)
    }

    /**
     * Told of each clamped height during a drag; heights set through setCollapseHeight do not
     * reach it.
     */
    private var listener: OnCollapseHeightChangedListener? = null
    private var dragging = false
    /**
     * A requested height waiting for a laid-out frame; -1 when none is waiting.
     */
    private var pendingHeight = -1

    fun setOnCollapseHeightChangedListener(listener: OnCollapseHeightChangedListener?) {
        this.listener = listener
    }

    private fun collapseLayout(): View? = findViewById(R.id.selnotia_draggable_collapse_layout)

    private fun thumb(): View? = findViewById(R.id.selnotia_draggable_thumb_layout)

    /**
     * Sets the bottom panel's height; before the first layout, or unless [immediately], it is
     * applied at the next layout pass.
     */
    fun setCollapseHeight(height: Int, immediately: Boolean) {
        val panel = collapseLayout() ?: return
        // Zero or negative heights are ignored, so the panel is never set to nothing from code.
        if (height <= 0) {
            return
        }
        // Before the first layout this.height is 0, and clamp would then squeeze any height down
        // to the thumb's, so the request is deferred instead.
        if (immediately && this.height > 0) {
            applyHeight(panel, clamp(height))
        } else {
            pendingHeight = height
            requestLayout()
        }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val panel = collapseLayout()
        if (pendingHeight > 0 && panel != null && height > 0) {
            val target = clamp(pendingHeight)
            pendingHeight = -1
            // Reassigning the same params object makes the panel request layout; this is skipped
            // when the height already matches.
            if (panel.layoutParams.height != target) {
                panel.layoutParams.height = target
                panel.layoutParams = panel.layoutParams
            }
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    private fun clamp(height: Int): Int {
        val minimum = thumb()?.height ?: 0
        // maxOf keeps the range valid when the frame is shorter than the thumb; with a 40 px thumb
        // and a 600 px frame, 700 gives 600 and 10 gives 40.
        return height.coerceIn(minimum, maxOf(minimum, this.height))
    }

    private fun applyHeight(panel: View, height: Int) {
        if (panel.layoutParams.height != height) {
            panel.layoutParams.height = height
            panel.layoutParams = panel.layoutParams
        }
    }

    private fun isOnThumb(event: MotionEvent): Boolean {
        val thumb = thumb() ?: return false
        if (thumb.visibility != View.VISIBLE) {
            return false
        }
        val location = IntArray(2)
        val own = IntArray(2)
        thumb.getLocationInWindow(location)
        getLocationInWindow(own)
        // The thumb's position is in window coordinates, so the touch is moved from frame
        // coordinates by the frame's own window offset before the hit test.
        val x = event.x + own[0]
        val y = event.y + own[1]
        return x >= location[0] && x < location[0] + thumb.width &&
            y >= location[1] && y < location[1] + thumb.height
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Decided once per gesture; later events keep this choice until up or cancel.
            dragging = isOnThumb(event)
        }
        // Returning true takes the rest of the gesture from the child, so the MOVE events reach
        // onTouchEvent.
        return dragging || super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            // Decided again here for a DOWN that reaches this frame directly, so the flag always
            // matches the current gesture.
            dragging = isOnThumb(event)
        }
        if (!dragging) {
            return super.onTouchEvent(event)
        }
        val panel = collapseLayout() ?: return false
        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                // event.y counts from the frame's top, so the panel reaches from the finger to the
                // bottom: an 800 px frame with the finger at y 300 gives 500 before clamping.
                val target = clamp((height - event.y).toInt())
                applyHeight(panel, target)
                listener?.onCollapseHeightChanged(target)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        return true
    }
}
