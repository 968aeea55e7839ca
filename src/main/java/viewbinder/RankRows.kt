package viewbinder

import cn.selnotia.app.android.model.entity.exercise.UserRankData
import java.text.DecimalFormat

/**
 * Texts of a rank row: a rank of 0 or less means the user is not on the list; a score keeps at
 * most one decimal; the time is minutes and seconds.
 */
internal object RankRows {
    fun rankText(data: UserRankData): String = if (data.rank > 0) data.rank.toString() else "未上榜"

    fun scoreText(data: UserRankData): String = DecimalFormat("0.#").format(data.score) + "分"

    fun elapsedText(data: UserRankData): String {
        val seconds = data.elapsed / 1000
        return "用时" + String.format("%02d:%02d", seconds / 60, seconds % 60)
    }
}
