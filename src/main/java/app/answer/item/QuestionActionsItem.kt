package app.answer.item

/** The row under a question that shows what was recorded for it. */
class QuestionActionsItem(val code: String)
