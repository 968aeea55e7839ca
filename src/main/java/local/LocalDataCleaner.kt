package local

import app.answer.ui.clearCaches

/**
 * Clears the local answer data (sync queue, question statuses, exams and their question and
 * material caches) once it has been synced, or when the user switches exam.
 */
class LocalDataCleaner private constructor() {

    fun clear() {
        clearCaches()
    }

    companion object {
        @JvmField
        val instance = LocalDataCleaner()

        @JvmStatic
        fun clean() {
            instance.clear()
        }
    }
}
