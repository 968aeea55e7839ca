package webview

import cn.callalin.android.core.webview.HtmlExtra

/**
 * Builds the HtmlExtra of a web page opened for an ad: url, title, title bar, the ad's space and
 * create time, whether the share button shares the current page.
 */
class WebViewExtraBuilder(private val url: String) {
    private var title: String? = null
    private var showTitleBar = true
    private var adSpaceId: String? = null
    private var adCreateTime: String? = null
    private var shareCurrentPage = false

    fun newBuilder(): WebViewExtraBuilder = WebViewExtraBuilder(url)

    fun title(title: String?): WebViewExtraBuilder = apply { this.title = title }

    fun showTitleBar(show: Boolean): WebViewExtraBuilder = apply { showTitleBar = show }

    fun adSpaceId(id: String?): WebViewExtraBuilder = apply { adSpaceId = id }

    fun adCreateTime(time: String?): WebViewExtraBuilder = apply { adCreateTime = time }

    fun shareCurrentPage(share: Boolean): WebViewExtraBuilder = apply { shareCurrentPage = share }

    fun build(): HtmlExtra {
        val extra = HtmlExtra(url)
        extra.title = title
        extra.isShowTitleBar = showTitleBar
        extra.isShareCurrentPage = shareCurrentPage
        adSpaceId?.let { extra.params["adSpaceId"] = it }
        adCreateTime?.let { extra.params["adCreateTime"] = it }
        return extra
    }
}
