package adload

/**
 * A loaded third-party ad that can be shown and must be destroyed.
 */
interface AdWrapper {
    fun destroy()

    fun show()
}
