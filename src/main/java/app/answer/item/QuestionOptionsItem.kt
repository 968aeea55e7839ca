package app.answer.item

import cn.selnotia.app.android.model.entity.answer.BlockedContent

/**
 * The options of a choice question in a share image, with its right answer shown when
 * [showAnswer]. [leftMargin] is the width, in pixels, the options are laid out to.
 */
class QuestionOptionsItem(
    val code: String,
    val style: Int,
    val options: List<BlockedContent>,
    val answer: String?,
    val showAnswer: Boolean,
    val leftMargin: Int = 0
)
