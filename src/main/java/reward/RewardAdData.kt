package reward

/**
 * A loaded Baidu reward video: its id and whether it may still be shown.
 */
class RewardAdData(val id: String, val expireTime: Long) {
    val isValid: Boolean
        get() = System.currentTimeMillis() < expireTime
}
