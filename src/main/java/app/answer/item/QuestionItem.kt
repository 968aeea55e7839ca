package app.answer.item

/**
 * The stem of a question: its type label (none when null) and its text, plain or HTML.
 */
class QuestionItem(val label: String?, val content: String?, val isHtml: Boolean)
