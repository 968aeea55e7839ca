package reward

/**
 * The states of a shown Baidu reward video.
 */
interface RewardAdListener {
    fun onAdShow()

    fun onAdClick()

    fun onVideoComplete()

    fun onReward(verified: Boolean)

    fun onAdClose()
}
