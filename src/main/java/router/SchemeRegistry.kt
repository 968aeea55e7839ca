package router

import android.content.Context
import android.net.Uri
import cn.callalin.android.core.config.CallalinConfig

/**
 * Routes in-app urls to their handlers. A handler is registered for a url without query; a url
 * matches when its scheme, host and path equal the registered one. handle() starts the matching
 * handler with the activity in front (else the application) and says whether it took the url.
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
            handlers[key] ?: Uri.parse(url).path?.trimEnd('/')?.takeIf { it.isNotEmpty() }?.let { path ->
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
