/*
 * Download item kinds, each carrying the lowercase string held in type.
 */
package cn.selnotia.app.android.utils.download

enum class DownloadItemType(val type: String) {
    LECTURE_NOTE("lecture_note"),
    EPUB("epub"),
}
