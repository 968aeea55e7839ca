package app.answer.item

/**
 * The draft box of one question, named by the question's code.
 */
class AnswerHintItem(val code: String) : DraftAnswerItem() {
    override fun getText(): String = code
}
