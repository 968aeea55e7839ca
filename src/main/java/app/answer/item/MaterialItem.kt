package app.answer.item

/**
 * A material row: its label, its text (plain, or an HTML block) and its size limits.
 */
abstract class MaterialItem {
    /** Height limit in dp; 0 or less keeps the layout's own. */
    open val maxHeightDp: Int = 0

    abstract fun getMaterialText(): String?

    abstract fun getText(): String

    /** True when the text is an HTML block. */
    abstract fun isBlock(): Boolean

    /** The width the HTML is laid out to, or null for the screen's width less the margins. */
    open fun getFixedWidth(): Int? = null
}
