package widget2

import java.io.Serializable

/**
 * One underlined stretch of a text, from [fromIndex] (inclusive) to [toIndex] (exclusive).
 */
data class UnderlineRange(val fromIndex: Int, val toIndex: Int) : Serializable
