package app.ad

/**
 * Hears a ByteDance banner's click and its rendering.
 */
interface BannerEventListener {
    fun onClick()

    fun onRenderSuccess()
}
