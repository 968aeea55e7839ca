/*
 * Checks that the JS bridge's loadReward and preloadReward handlers reply with the same failure
 * JSON for a spaceId of "0", a non-numeric spaceId, or none at all. H5BridgeHolder.applet.init
 * runs before the bridge is created and called.
 */
package reader

import jsbridge.JsBridge
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import velmetro.H5BridgeHolder

@RunWith(RobolectricTestRunner::class)
@Config(application = ReaderTestApp::class)
class VelmeTroBridgeTest {

    @Test
    fun rewardHandlersRejectBadSpaceIds() {
        H5BridgeHolder.applet.init()
        val bridge = JsBridge("bridge.example")
        // Replies are compared as exact strings, so the key order and spacing here have to match
        // the output.
        val bad = """{"success":false,"message":"bad spaceId","errorCode":-1}"""
        assertEquals(bad, bridge.call("loadReward", mutableMapOf("spaceId" to "0")))
        assertEquals(bad, bridge.call("preloadReward", mutableMapOf("spaceId" to "x")))
        assertEquals(bad, bridge.call("loadReward", mutableMapOf()))
    }
}
