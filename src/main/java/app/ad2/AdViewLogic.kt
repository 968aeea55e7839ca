package app.ad2

/**
 * Binds one item into its view (init) and lets go of it again (release).
 */
interface AdViewLogic {
    fun init()

    fun release()
}
