package app.answer.item

/**
 * A draft box row; its text is what the answer input is opened with.
 */
abstract class DraftAnswerItem {
    abstract fun getText(): String
}
