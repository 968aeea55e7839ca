/*
 * Sorts web view page events into user actions. It compares each url with currentUrl, the last
 * recorded url, and with pendingUrl, which is set at page start and cleared at finish.
 * onPageStarted can report a url change. onPageFinished picks first load, refresh or navigation
 * from those two fields. Errors and reloads pass straight through. Without a listener, every event
 * is dropped.
 */
package web.useraction

import androidx.annotation.RestrictTo

/**
 * 保存网页状态，在网页状态变更时处理逻辑
 */
@RestrictTo(RestrictTo.Scope.LIBRARY)
class WebPageState {
    /**
     * Stays null until setUserActionListener is called.
     */
    private var userActionListener: WebPageActionListener? = null

    private var currentUrl: String? = null

    // 记录用户点击一个链接之后等待加载的 url，此字段维护一次
    private var pendingUrl: String? = null

    /**
     * pendingUrl is null after each finish, so a start that follows a finish always reports
     * onUrlChanged. A second start of the same url before a finish does not.
     */
    fun onPageStarted(url: String) {
        if (url != pendingUrl) {
            // 用户点击
            userActionListener?.onUrlChanged(url)
        }
        pendingUrl = url
        currentUrl = url
    }

    /**
     * Because onPageStarted also sets currentUrl, a finish with the same url as its start takes
     * the refresh branch. Example: start "a", then finish "a", reports onRefresh("a").
     */
    fun onPageFinished(url: String) {
        // This branch runs only while no url has been recorded, or after an error with a null
        // failingUrl.
        if (currentUrl == null) {
            // loadSuc
            userActionListener?.onFirstLoad(url)
        } else if (currentUrl == url) {
            // refresh
            userActionListener?.onRefresh(url)
        } else {
            // 非首次需判断url是否相同，来决定是点击后第一次onPageFinished还是刷新
            if (pendingUrl != null) {
                // Example: start "a", then finish "b", gives currentUrl "a" ≠ "b" with pendingUrl
                // "a", so onNavigate("b") fires. Two finishes with no start between them report
                // nothing.
                userActionListener?.onNavigate(url)
            }
        }
        currentUrl = url
        pendingUrl = null
    }

    fun onReceivedError(errorCode: Int, description: String?, failingUrl: String?) {
        // An error overwrites currentUrl even when failingUrl is null.
        currentUrl = failingUrl
        userActionListener?.onError(errorCode, description, failingUrl)
    }

    fun reload() {
        userActionListener?.onReload(currentUrl)
    }

    internal fun setUserActionListener(userActionListener: WebPageActionListener) {
        this.userActionListener = userActionListener
    }

    internal interface WebPageActionListener {
        /**
         * 监听用户点击一个链接
         */
        fun onUrlChanged(url: String)

        /**
         * 首页加载
         */
        fun onFirstLoad(url: String)

        /**
         * 刷新页面
         */
        fun onRefresh(url: String)

        /**
         * 页面跳转
         */
        fun onNavigate(url: String)

        /**
         * 页面出现错误
         */
        fun onError(errorCode: Int, description: String?, failingUrl: String?)

        /**
         * 页面重新加载
         */
        fun onReload(currentUrl: String?)
    }
}
