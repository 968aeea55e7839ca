package app.answer.item

/**
 * An expandable titled answer row; the expanded state stays on the item across rebinds.
 */
open class ShenLunAnswerItem(val title: String, val content: String?, var expanded: Boolean = false)
