package datasource

/**
 * Judges a recorded answer into the status the answer screen keeps for it (0 not judged / done
 * without a result, 1 right, 2 wrong) and says whether the result shows at once.
 */
abstract class QuestionStateManager {

    abstract fun statusOf(rightAnswer: String?, answer: String?): Int

    /** Whether the right answer and analysis show as soon as an answer is chosen. */
    abstract fun showsResult(): Boolean

    protected fun judge(rightAnswer: String?, answer: String?): Int {
        if (answer.isNullOrEmpty()) {
            return 0
        }
        // Multi-choice answers compare as sets of keys, so "BA" equals "AB".
        val right = rightAnswer?.uppercase()?.toSortedSet() ?: return 0
        return if (answer.uppercase().toSortedSet() == right) 1 else 2
    }

    /** Practice: judged and shown at once. */
    class DefaultStateManager : QuestionStateManager() {
        override fun statusOf(rightAnswer: String?, answer: String?): Int = judge(rightAnswer, answer)
        override fun showsResult(): Boolean = true
    }

    /** 行测 exam: judged, but nothing shows before the paper is handed in. */
    class NormalStateManager : QuestionStateManager() {
        override fun statusOf(rightAnswer: String?, answer: String?): Int = judge(rightAnswer, answer)
        override fun showsResult(): Boolean = false
    }

    /** 申论 exam: any answer counts as done (1); nothing shows before hand-in. */
    class DoneStateManager : QuestionStateManager() {
        override fun statusOf(rightAnswer: String?, answer: String?): Int = if (answer.isNullOrEmpty()) 0 else 1
        override fun showsResult(): Boolean = false
    }
}
