package progress

/**
 * Colours of a dashed progress ring: the done part and the track behind it.
 */
enum class ProgressStyle(val progressColor: Int, val trackColor: Int) {
    STYLE_DASHED_BLUE(0xFF2E7DF6.toInt(), 0x332E7DF6),
    STYLE_DASHED_GREEN(0xFF1DB36B.toInt(), 0x331DB36B)
}
