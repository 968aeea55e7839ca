package tencent.dialog

/**
 * Hears a Tencent interstitial's exposure, click and close.
 */
interface AdInteractionListener {
    fun onADExposure()

    fun onADClicked()

    fun onADClosed()
}
