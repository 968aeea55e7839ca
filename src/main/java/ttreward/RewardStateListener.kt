package ttreward

/**
 * The states of a shown ByteDance reward video.
 */
interface RewardStateListener {
    fun onShow()

    fun onClick()

    fun onRewardVerify(verified: Boolean)

    fun onComplete()

    fun onClose()
}
