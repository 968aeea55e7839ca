package app.answer.item

/** The 显示答案 button; [enabled] is false where answers are not shown before hand-in. */
class ShowAnswerItem(val enabled: Boolean)
