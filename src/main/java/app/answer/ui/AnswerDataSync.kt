package app.answer.ui

import cache.LocalCache

/**
 * After a sign-in change: the local answer data of the previous account is dropped and the status
 * cache is turned back on, so the following status sync fills it for the current account.
 */
fun syncAnswerData() {
    clearCaches()
    LocalCache.setEnabled(true)
}
