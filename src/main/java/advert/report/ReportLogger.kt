package advert.report

import cn.callalin.android.sdk.priv.logic.stat.event.AdEvent
import trace.AdTrace

/**
 * Reports a notable ad event (a title and details) to the log and the ad server's event count.
 */
object ReportLogger {
    @JvmField
    val logger = this

    fun report(title: String, vararg details: String) {
        AdTrace().tag("report").message(title + " " + details.joinToString(",")).log()
        AdEvent.instance.countEvent(title, 0L)
    }
}
