package app.answer.item

/** An empty row that keeps its place in the list while the answer part is not shown. */
class AnswerPlaceholderItem
