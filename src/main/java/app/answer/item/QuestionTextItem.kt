package app.answer.item

/**
 * A block of question text in a share image: an optional label over the text. [leftMargin] is the
 * width, in pixels, the text is laid out to; [imgLimitWidth] (dp, 0 for none) caps its images.
 */
class QuestionTextItem(
    val label: String?,
    val content: String?,
    val isHtml: Boolean = false,
    val imgLimitWidth: Int = 0,
    val leftMargin: Int = 0
)
