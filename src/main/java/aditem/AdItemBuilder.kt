package aditem

import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemContent
import cn.callalin.android.sdk.advert.bean.AdItemImages

/**
 * Rebuilds a proxy item in place from what its third-party ad shows: title, description, images,
 * icon. The item keeps its ids, type, click url and run-time model, so the ad's list shows the
 * third-party content.
 */
class AdItemBuilder(private val source: AdItem) {
    private var title: String? = source.title
    private var desc: String? = source.subTitle
    private var imageUrls: List<String>? = null
    private var iconUrl: String? = source.itemIconUrl

    fun setTitle(title: String?): AdItemBuilder = apply { this.title = title }

    fun setDesc(desc: String?): AdItemBuilder = apply { this.desc = desc }

    fun setImageUrls(urls: List<String>?): AdItemBuilder = apply { imageUrls = urls }

    fun setImage(url: String?): AdItemBuilder = apply { imageUrls = url?.let { listOf(it) } }

    fun setIconUrl(url: String?): AdItemBuilder = apply { iconUrl = url }

    fun setIcon(url: String?): AdItemBuilder = setIconUrl(url)

    fun build(): AdItem {
        source.title = title
        source.subTitle = desc
        source.itemIconUrl = iconUrl
        val content = source.content ?: AdItemContent().also { source.content = it }
        content.title = title
        val size = content.images?.firstOrNull()
        content.images = (imageUrls ?: emptyList()).map { url ->
            AdItemImages(url).also {
                it.width = size?.width ?: 0
                it.height = size?.height ?: 0
            }
        }
        source.adItemLogicModel.allImagesNoAvatar = content.images
        return source
    }
}
