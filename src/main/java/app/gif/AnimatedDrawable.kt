package app.gif

/**
 * A drawable that plays frames; [setLoopCount] limits how often it repeats.
 */
interface AnimatedDrawable {
    fun setLoopCount(loopCount: Int)
}
