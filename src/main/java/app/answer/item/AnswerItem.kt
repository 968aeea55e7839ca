package app.answer.item

/**
 * The user's answer or the reference answer of a shenlun question.
 */
class AnswerItem(title: String, content: String?, expanded: Boolean = false) : ShenLunAnswerItem(title, content, expanded)
