package cn.selnotia.app.android.ebook.epubreader.model

/**
 * One reading-order resource with its text length. The positions are the running text offsets the
 * reader computes; only href, type and length are stored.
 */
class EpubChapter {
    var href: String? = null
    var type: String? = null
    var length: Int = 0

    @Transient
    var startPosition: Int = 0

    @Transient
    var endPosition: Int = 0

    /** The share of the whole book's text before this chapter. */
    fun getStartProgress(totalLength: Int): Float = if (totalLength > 0) startPosition.toFloat() / totalLength else 0f

    /** The share of the whole book's text up to the end of this chapter. */
    fun getEndProgress(totalLength: Int): Float = if (totalLength > 0) endPosition.toFloat() / totalLength else 0f
}
