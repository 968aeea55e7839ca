/*
 * Checks that the advert view model loads the main advert from the test ad server. Once the advert
 * is reported shown, one view is counted and a later load no longer offers it.
 */
package ads

import adtest.advance
import adtest.startAdServer
import adtest.waitFor
import advert.AdManager
import advert.AdvertViewModel
import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdvertViewModelTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()

    @Test
    fun loadsTheMainAdvertAndOffersItOnlyUntilShown() {
        val server = startAdServer()
        // Clearing the ad cache makes the view model fetch from the server instead of reusing an
        // earlier test's ads.
        AdManager.adCache.clear()
        val viewModel = AdvertViewModel(app)
        waitFor("advert") { viewModel.advertLiveData().value != null }

        val advert = viewModel.advertLiveData().value!!
        assertEquals(40901L, advert.id)
        assertTrue(advert.image.url.endsWith("/images/ad.png"))
        assertEquals("https://ad.example.com/landing/40901", advert.actionUrl)

        viewModel.onAdvertShown(advert)
        waitFor("view count") { server.count("view", 40901) == 1 }

        // Loaded again, the shown advert is not offered.
        AdManager.adCache.clear()
        val again = AdvertViewModel(app)
        // Waits until the load has reached the cache, then lets time move on before checking that
        // no advert was posted.
        waitFor("second load") { AdManager.adCache.containsKey(AdvertViewModel.ADVERT_SPACE_ID.toLong()) }
        advance(10)
        assertNull(again.advertLiveData().value)
        server.stop()
    }
}
