package app.common

/**
 * Something that holds resources (images, listeners) until released.
 */
interface Releasable {
    fun release()
}
