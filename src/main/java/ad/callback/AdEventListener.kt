package ad.callback

/**
 * Hears a Baidu splash ad's click and its dismissal.
 */
interface AdEventListener {
    fun onAdClick()

    fun onAdDismissed()
}
