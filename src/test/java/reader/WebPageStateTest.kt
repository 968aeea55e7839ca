package reader

import org.junit.Assert.assertEquals
import org.junit.Test
import web.useraction.WebPageState

class WebPageStateTest {

    @Test
    fun classifiesPageEvents() {
        val events = mutableListOf<String>()
        val state = WebPageState()
        state.setUserActionListener(object : WebPageState.WebPageActionListener {
            override fun onUrlChanged(url: String) { events += "changed $url" }
            override fun onFirstLoad(url: String) { events += "first $url" }
            override fun onRefresh(url: String) { events += "refresh $url" }
            override fun onNavigate(url: String) { events += "navigate $url" }
            override fun onError(errorCode: Int, description: String?, failingUrl: String?) { events += "error $errorCode" }
            override fun onReload(currentUrl: String?) { events += "reload $currentUrl" }
        })

        state.onPageFinished("a")      // nothing loaded yet: first load
        state.onPageStarted("b")       // a new url starts: the user clicked
        state.onPageStarted("b")       // the same start again is not reported
        state.onPageFinished("b")      // finish of the started url: the current url is b already, so refresh
        state.onPageFinished("c")      // no start before it: not a navigation
        state.onReceivedError(-2, "x", null)
        state.reload()

        assertEquals(listOf("first a", "changed b", "refresh b", "error -2", "reload null"), events)
    }
}
