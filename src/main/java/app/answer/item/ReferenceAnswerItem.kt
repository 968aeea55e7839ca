package app.answer.item

/**
 * The reference answer shown under a practised question.
 */
class ReferenceAnswerItem(title: String, content: String?, expanded: Boolean) : ShenLunAnswerItem(title, content, expanded)
