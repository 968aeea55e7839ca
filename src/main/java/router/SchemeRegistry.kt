package router

import android.content.Context
import android.net.Uri
import cn.callalin.android.core.config.CallalinConfig
import cn.selnotia.app.android.common.SelnotiaHtmlActivity
import webview.WebViewExtraBuilder

/**
 * Routes in-app urls to their handlers. A handler is registered for a url without query; a url
 * matches when its scheme, host and path equal the registered one. handle() starts the matching
 * handler with the activity in front (else the application) and says whether it took the url;
 * open() also shows a web url that no handler takes in the app's H5 page.
 */
object SchemeRegistry {
    private val handlers = LinkedHashMap<String, SchemeHandler>()

    @JvmStatic
    fun register(url: String, handler: SchemeHandler) {
        synchronized(handlers) {
            handlers[keyOf(url) ?: return] = handler
        }
    }

    @JvmStatic
    fun unregister(url: String) {
        synchronized(handlers) {
            handlers.remove(keyOf(url) ?: return)
        }
    }

    /**
     * The handler registered for the url, if any: the same scheme, host and path, or else the
     * same path under another host of the app's links.
     */
    @JvmStatic
    fun find(url: String?): SchemeHandler? {
        val key = keyOf(url) ?: return null
        return synchronized(handlers) {
            handlers[key] ?: Uri.parse(url).takeIf { isAppLinkHost(it.host) }?.path?.trimEnd('/')?.takeIf { it.isNotEmpty() }?.let { path ->
                handlers.entries.firstOrNull { Uri.parse(it.key).path == path }?.value
            }
        }
    }

    /**
     * Starts the url's handler. checkOnly: only say whether a handler is registered, without
     * starting it.
     */
    @JvmStatic
    fun handle(url: String?, checkOnly: Boolean): Boolean {
        val handler = find(url) ?: return false
        if (checkOnly) {
            return true
        }
        val context: Context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext() ?: return false
        return try {
            handler.start(context, url!!)
        } catch (e: Exception) {
            false
        }
    }

    /**
     * Opens the url: its handler, or else an http(s) url that is no app link in the app's H5 page.
     */
    @JvmStatic
    fun open(url: String?): Boolean {
        if (find(url) != null) {
            return handle(url, false)
        }
        val uri = Uri.parse(url ?: return false)
        if (uri.scheme?.lowercase() !in listOf("http", "https") || isAppLinkHost(uri.host)) {
            return false
        }
        val context: Context = CallalinConfig.getCurrentActivity() ?: CallalinConfig.getContext() ?: return false
        SelnotiaHtmlActivity.launch(context, WebViewExtraBuilder(url).build())
        return true
    }

    /** The app's links name hosts with a "nav" label, such as baodianjiaoyu.nav.callalin.cn. */
    private fun isAppLinkHost(host: String?): Boolean = host?.lowercase()?.split('.')?.contains("nav") == true

    private fun keyOf(url: String?): String? {
        if (url.isNullOrBlank()) {
            return null
        }
        val uri = Uri.parse(url)
        val scheme = uri.scheme ?: return null
        return scheme.lowercase() + "://" + (uri.host ?: "").lowercase() + (uri.path ?: "").trimEnd('/')
    }

    /** Opens one in-app url; true when it did. */
    interface SchemeHandler {
        fun start(context: Context, uri: String): Boolean
    }
}
