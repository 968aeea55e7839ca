package app.answer.item

/** The head of a question page: its type label and its stem (HTML or plain). */
class QuestionHeaderItem(val label: String?, val content: String?, val isHtml: Boolean)
