package livedata

/**
 * A loaded value that can be empty (nothing to show).
 */
interface Emptyable {
    fun isEmpty(): Boolean
}
