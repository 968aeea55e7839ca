package download

import advert.AdManager

/**
 * Runs download actions of the ad runtime on its task pool, off the main thread.
 */
object DownloadHelper {
    @JvmStatic
    fun download(action: () -> Unit) {
        AdManager.taskManager.submitAction(action)
    }
}
