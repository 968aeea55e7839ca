package app.common

import util.DensityUtils

/** dp to pixels at the screen's density. */
fun dpToPx(dp: Int): Int = DensityUtils.dp2px(dp.toFloat())
