/*
 * Exercises single rules of the ad pipeline one at a time: grouping, reading an item's extra JSON,
 * how reforge results decide which items survive, the retry raised when every item fails, the
 * banner loop filter, click handler lookup, click URL macros, and the id, number and URI helpers.
 * AdDataBuilder.reforger is a global that two tests replace, so restoreReforger must run after
 * each test to keep the replacement from reaching later tests.
 */
package adtest

import ad.click.AdClickHandlerFactory
import ad.click.UrlClickHandler
import ad.tracking.ClickUrlBuilder
import ad.util.IdGenerator
import ad.util.NumberParser
import ad.util.UriParams
import advert.build.AdDataBuilder
import advert.filter.DefaultAdGrouper
import advert.load.AdLoadResult
import advert.logic.ReforgeResult
import advert.logic.Reforger
import advert.param.AdRequestExtras
import advert.param.GroupParams
import advert.priority.PriorityExtras
import android.app.Application
import cn.callalin.android.sdk.advert.ad.AdOptions
import cn.callalin.android.sdk.advert.ad.exception.AdListNotFoundException
import cn.callalin.android.sdk.advert.bean.Ad
import cn.callalin.android.sdk.advert.bean.AdItem
import cn.callalin.android.sdk.advert.bean.AdItemImages
import cn.callalin.android.sdk.priv.logic.common.ReforgeType
import cn.callalin.android.sdk.priv.logic.exception.RetryException
import cn.callalin.android.sdk.priv.logic.stat.track.click.ClickLocation
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdRulesTest {
    /**
     * displayOrder is set to the id so that order can be read off the ids. An image of the given
     * size is attached only when width is positive.
     */
    private fun item(id: Int, type: String = "image", extra: String? = null, width: Int = 0, height: Int = 0) = AdItem().also {
        it.advertId = id
        it.type = type
        it.extra = extra
        it.displayOrder = id
        if (width > 0) it.content.images = listOf(AdItemImages("u").also { image -> image.width = width; image.height = height })
    }

    private fun ad(vararg items: AdItem) = Ad().also { it.id = 9; it.list = items.toList() }

    private fun request(options: AdOptions = AdOptions.Builder(9).build()) =
            AdRequestExtras(null, RuntimeEnvironment.getApplication(), null, 1L, 2L, options, 0, 0, false)

    @After
    fun restoreReforger() {
        AdDataBuilder.reforger = advert.build.DefaultReforger()
    }

    @Test
    fun groupingDropsExpiredItemsAndRatioMisfitsAndKeepsDisplayOrder() {
        val expired = item(3).also { it.expiredTime = 1 }
        val wide = item(2, width = 300, height = 100)
        // Width over height is 3 for the dropped item and 2 for the kept one. The expired item has
        // no image, so its expiry alone removes it.
        val fit = item(1, width = 200, height = 100)
        val ad = ad(wide, expired, fit)
        // group changes the Ad in place, so the result is read from ad.list.
        DefaultAdGrouper(GroupParams(ad, 2f, 0.5f, null)).group()
        assertEquals(listOf(1), ad.list.map { it.advertId })
    }

    @Test
    fun priorityExtraIsReadFromTheItemExtraJson() {
        assertEquals(7L, PriorityExtras.extraOf(item(1, extra = "{\"basePriceId\":7}"))!!.basePriceId)
        // Text that is not JSON gives null rather than an exception, and so does a missing extra.
        assertNull(PriorityExtras.extraOf(item(1, extra = "not json")))
        assertNull(PriorityExtras.extraOf(item(1)))
    }

    @Test
    fun handledAttachmentBecomesMasterWhenItsBaseFails() {
        val base = item(1, type = "proxy-sdk")
        val attachment = item(2, type = "proxy-sdk", extra = "{\"basePriceId\":1}")
        // This reforger removes every item except id 2. The base fails, and only its handled
        // attachment, which points at item 1 through basePriceId, is left to take its place.
        AdDataBuilder.reforger = object : Reforger {
            override fun reforge(param: AdRequestExtras, ad: Ad, adItem: AdItem) =
                    ReforgeResult(adItem, if (adItem.advertId == 2) ReforgeType.HANDLED else ReforgeType.REMOVE)
        }
        val model = AdDataBuilder.build2(request(), AdLoadResult(true, ad(base, attachment), 0, 0, 0, 0))
        assertEquals(listOf(2), model.ad.list.map { it.advertId })
    }

    @Test
    fun failingEveryGroupAsksForARetryWithoutProxyAds() {
        AdDataBuilder.reforger = object : Reforger {
            override fun reforge(param: AdRequestExtras, ad: Ad, adItem: AdItem): ReforgeResult = throw IllegalStateException("sdk down")
        }
        try {
            AdDataBuilder.build2(request(), AdLoadResult(true, ad(item(1, type = "proxy-sdk")), 0, 0, 0, 0))
            // This line is reached only if build2 returns normally instead of throwing
            // RetryException.
            fail("no retry")
        } catch (e: RetryException) {
            // The retry's config has isIgnoreProxyAd set, so the next request leaves proxy items
            // out.
            assertTrue(e.params.config().isIgnoreProxyAd)
        }
    }

    @Test(expected = AdListNotFoundException::class)
    fun emptyAdIsNotBuilt() {
        AdDataBuilder.build2(request(), AdLoadResult(true, ad(), 0, 0, 0, 0))
    }

    @Test
    fun bannerLoopIsTurnedOffForNative20Items() {
        val native20 = item(1, type = "proxy-sdk").also {
            // These params, with type 2, are what set this item apart from the plain image item in
            // loopOf.
            it.content.params = cn.callalin.android.sdk.advert.bean.AdItemContentParams().also { p ->
                p.platform = "tencent"; p.appId = "a"; p.positionId = "p"; p.type = 2
            }
        }
        // Builds a container request around an AdBuildModel of the given items, runs the filters,
        // and reads whether the banner would loop.
        fun loopOf(vararg items: AdItem) = container.AdContainerCreator.applyFilters(container.AdContainerCreateRequest(
                false, RuntimeEnvironment.getApplication(), null, null, 0, 0, 0L, true, true,
                advert.logic.AdBuildModel(ad(*items), AdOptions.Builder(9).build(), null, null), false)).isLoop
        // One such item among the others is enough to turn the loop off; image items alone keep it
        // on.
        assertEquals(false, loopOf(item(2), native20))
        assertEquals(true, loopOf(item(2)))
    }

    @Test
    fun clickHandlerIsChosenByItemType() {
        assertTrue(AdClickHandlerFactory.instance.getHandler("image") is UrlClickHandler)
        // A null type falls back to the same URL handler as an image item, while a proxy-sdk type
        // has no handler at all.
        assertTrue(AdClickHandlerFactory.instance.getHandler(null) is UrlClickHandler)
        assertNull(AdClickHandlerFactory.instance.getHandler("proxy-sdk"))
    }

    @Test
    fun clickUrlMacrosAreFilled() {
        val location = ClickLocation().also { it.down(10, 20); it.up(50, 40) }
        // Each macro in the template is replaced by its value: __TS__ by the 5 passed first,
        // __WIDTH__ by 100, and the up-point macros by 500 and 800.
        assertEquals("x=500&y=800&w=100&ts=5", ClickUrlBuilder().build(5, true, location, 100, 50,
                "x=__UP_X__&y=__UP_Y__&w=__WIDTH__&ts=__TS__"))
    }

    @Test
    fun idsAndParamsParse() {
        assertTrue(IdGenerator.nextId() < IdGenerator.nextId())
        assertEquals("id:9,adverId:3,resId:30", IdGenerator.instance.buildAdKey(item(3).also { it.adSpaceId = 9; it.resourceId = 30 }))
        // Surrounding spaces are trimmed before parsing, and text that is not a number returns the
        // default passed in.
        assertEquals(12L, NumberParser.instance.parseLongOrDefault(" 12 ", 0))
        assertEquals(-1, NumberParser.instance.parseIntOrDefault("x", -1))
        val params = UriParams.create("http://busybox.nav.callalin.cn/car-advert/open?mode=2&tabRightText=a")
        assertEquals(2, params.getIntParam("mode", 0))
        // A query value that is not a number yields the default 0 instead of throwing.
        assertEquals(0, UriParams.create("http://x/?mode=b").getIntParam("mode", 0))
    }
}
