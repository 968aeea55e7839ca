package adtest

import android.os.Looper
import cn.callalin.android.sdk.priv.data.AdDomainManager
import cn.callalin.android.sdk.priv.data.AdServer
import fi.iki.elonen.NanoHTTPD
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** A fresh ad server stand-in on a free local port, set as the ad domain. */
fun startAdServer(): AdServer {
    val server = AdServer(0)
    server.start(NanoHTTPD.SOCKET_READ_TIMEOUT, true)
    AdDomainManager.setDomain(server.baseUrl())
    return server
}

/** Runs the main looper until the condition holds (background work posts back to it). */
fun waitFor(what: String, timeoutMs: Long = 10000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!condition()) {
        if (System.currentTimeMillis() > end) {
            fail("timed out waiting for $what")
        }
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(5)
    }
}

/** Lets the main looper's clock run on. */
fun advance(ms: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))
