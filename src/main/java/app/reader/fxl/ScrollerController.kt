/*
 * Wraps fling scrolling behind an abstract controller, and createScroller returns the
 * OverScroller-backed implementation. Callers start a fling, then call computeScrollOffset each
 * frame and read getCurrX and getCurrY until isFinished, or stop early with forceFinished.
 */
package app.reader.fxl

import android.content.Context
import android.widget.OverScroller

abstract class ScrollerController {

  abstract fun fling(
    startX: Int, startY: Int, velocityX: Int, velocityY: Int, minX: Int,
    maxX: Int, minY: Int, maxY: Int, overX: Int, overY: Int
  )

  abstract fun forceFinished(finished: Boolean)

  abstract fun computeScrollOffset(): Boolean

  abstract fun getCurrX(): Int

  abstract fun getCurrY(): Int

  abstract fun isFinished(): Boolean

  class OverScrollerImpl(context: Context) : ScrollerController() {

    var scroller = OverScroller(context)

    override fun getCurrX(): Int {
      return scroller.currX
    }

    override fun getCurrY(): Int {
      return scroller.currY
    }

    override fun isFinished(): Boolean {
      return scroller.isFinished
    }

    /**
     * Advances the animation to the current time and returns true while it is still running, so
     * call it before reading positions each frame.
     */
    override fun computeScrollOffset(): Boolean {
      return scroller.computeScrollOffset()
    }

    override fun fling(
      startX: Int, startY: Int, velocityX: Int, velocityY: Int, minX: Int,
      maxX: Int, minY: Int, maxY: Int, overX: Int, overY: Int
    ) {
      scroller.fling(startX, startY, velocityX, velocityY, minX, maxX, minY, maxY)
    }

    override fun forceFinished(finished: Boolean) {
      scroller.forceFinished(finished)
    }
  }

  companion object {

    fun createScroller(context: Context): ScrollerController {
      return OverScrollerImpl(context)
    }
  }
}
