package cn.selnotia.app.android.db.dao

import cache.LocalCache

/**
 * The user's answer statuses kept on the device (the status cache the sync fills).
 */
object QuestionStatusDao {

    /**
     * Forgets the judged status of a question: it reads as not done until the server's next
     * answer (an essay answer waits for its correction).
     */
    @JvmStatic
    fun clear(code: String) {
        LocalCache.markUndone(code)
    }

    /** Forgets every cached status: each question reads as unknown until the next sync. */
    @JvmStatic
    fun deleteAll() {
        LocalCache.questionStatusCache.save(null)
        LocalCache.questionStatusCache.invalidate()
    }
}
