/*
 * Collects the fields of one log record through chained setters that change and return the same
 * object, then formats them into one line for logcat at error, debug or info level. Each written
 * line, with its tag, is also added to a list shared by all instances that keeps only the newest
 * 200, readable through recent(). startStopWatch and tracebuild time a build and write the elapsed
 * time as the message.
 */
package trace

import android.util.Log
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem

/**
 * One trace record of the ad runtime, built fluently and written to the log when it ends
 * (log, commit, send, print, report). The last records are kept for inspection.
 */
class AdTrace {
    private var tag: String = "adver"
    private var label: String? = null
    private var category: String? = null
    private var message: String? = null
    private var throwable: Throwable? = null
    private var debug = false
    private var error = false
    private var adId: Long = 0
    private var advertId: Long = 0
    private var watchStart: Long = 0

    /**
     * builder and build return this object, while newLog and newEvent return a fresh record with
     * default fields and leave this one unchanged.
     */
    fun builder(): AdTrace = this
    fun newLog(): AdTrace = AdTrace()
    fun newEvent(): AdTrace = AdTrace()
    fun build(): AdTrace = this

    /**
     * A null tag becomes the text "null", since toString is called on the nullable value.
     */
    fun tag(tag: Any?): AdTrace = apply { this.tag = tag.toString() }
    fun label(label: String?): AdTrace = apply { this.label = label }
    fun category(category: Any?): AdTrace = apply { this.category = category?.toString() }
    fun message(message: String?): AdTrace = apply { this.message = message }
    /**
     * Passing a throwable here also raises the level to error; throwable() only attaches the stack
     * trace.
     */
    fun error(throwable: Throwable?): AdTrace = apply { this.throwable = throwable; error = true }
    fun error(): AdTrace = apply { error = true }
    fun throwable(throwable: Throwable?): AdTrace = apply { this.throwable = throwable }
    fun debug(debug: Boolean): AdTrace = apply { this.debug = debug }
    fun debug(): AdTrace = apply { debug = true }
    /**
     * Both flags are cleared here; write checks error before debug, so a record with both set is
     * written as an error.
     */
    fun info(): AdTrace = apply { debug = false; error = false }
    fun adId(adId: Int): AdTrace = apply { this.adId = adId.toLong() }
    fun adId(adId: Long): AdTrace = apply { this.adId = adId }
    /**
     * A null ad or item stores 0, and write leaves out any id of 0.
     */
    fun ad(ad: Ad?): AdTrace = apply { adId = ad?.id ?: 0L }
    fun item(item: AdItem?): AdTrace = apply { advertId = item?.advertId?.toLong() ?: 0L }
    fun adItem(item: AdItem?): AdTrace = item(item)

    /** Starts timing from the ad data; the duration is part of the record written by tracebuild. */
    fun startStopWatch(ad: Ad?): AdTrace = apply {
        ad(ad)
        watchStart = System.currentTimeMillis()
    }

    fun tracebuild(): AdTrace = apply {
        // Any message set earlier is replaced: watchStart 1000 and a current time of 1250 give
        // "build done in 250ms". The record is then written at once.
        message = "build done in " + (System.currentTimeMillis() - watchStart) + "ms"
        log()
    }

    fun log() = write()
    fun commit() = write()
    fun send() = write()
    fun print() = write()
    fun report() = write()

    private fun write() {
        // Label "load", category 3, adId 42 and message "ok" give "[load] {3} ad:42 ok"; a missing
        // part is left out with its brackets.
        val text = buildString {
            if (label != null) append('[').append(label).append("] ")
            if (category != null) append('{').append(category).append("} ")
            if (adId != 0L) append("ad:").append(adId).append(' ')
            if (advertId != 0L) append("item:").append(advertId).append(' ')
            append(message ?: "")
        }
        // Adding and trimming happen under the list's lock, since every instance on any thread
        // writes to it; dropping from the front keeps the newest 200.
        synchronized(RECENT) {
            RECENT.add("$tag: $text")
            while (RECENT.size > MAX_RECENT) RECENT.removeAt(0)
        }
        try {
            when {
                error -> Log.e(tag, text, throwable)
                debug -> Log.d(tag, text, throwable)
                else -> Log.i(tag, text, throwable)
            }
        } catch (ignored: RuntimeException) {
            // android.util.Log is absent on a plain JVM
        }
    }

    companion object {
        private const val MAX_RECENT = 200
        private val RECENT = ArrayList<String>()

        /**
         * instance, logger and LOGGER are single shared records, so values set on one stay for its
         * next caller. newBuilder, create and the companion builder each return a fresh record.
         */
        @JvmField
        val instance = AdTrace()

        @JvmField
        val logger = AdTrace()

        @JvmField
        val LOGGER = AdTrace()

        @JvmStatic
        fun newBuilder(): AdTrace = AdTrace()

        @JvmStatic
        fun create(): AdTrace = AdTrace()

        fun builder(): AdTrace = AdTrace()

        /** The last records written, oldest first. */
        @JvmStatic
        fun recent(): List<String> = synchronized(RECENT) { ArrayList(RECENT) }
    }
}
