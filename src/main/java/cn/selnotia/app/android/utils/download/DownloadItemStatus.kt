/*
 * Enumerates the four states a single download item can be in.
 */
package cn.selnotia.app.android.utils.download

enum class DownloadItemStatus {
    NONE,
    DOWNLOADING,
    DOWNLOADED,
    FAILED,
}
