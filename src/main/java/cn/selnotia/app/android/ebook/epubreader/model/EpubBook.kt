package cn.selnotia.app.android.ebook.epubreader.model

import org.readium.r2.shared.publication.Locator

/**
 * A downloaded e-book as the reader stores it: where it came from, its checksum, the local file and
 * the last reading position.
 */
class EpubBook() {
    var id: Long = 0
    var name: String = ""
    var url: String = ""
    var md5: String = ""
    var path: String? = null
    var size: Long = 0
    var locator: Locator? = null

    constructor(id: Long, name: String, url: String, md5: String, path: String?) : this() {
        this.id = id
        this.name = name
        this.url = url
        this.md5 = md5
        this.path = path
    }
}
