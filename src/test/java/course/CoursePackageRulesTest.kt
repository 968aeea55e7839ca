/*
 * Tests CourseDetailViewModel's package attribute logic directly, with no activity. setUp loads
 * package 901 from DevServer and waits for coursePacketLiveData. item() then looks up an attribute
 * value by its text across all attribute groups. Choosing and dropping values changes each value's
 * enable flag, the price in getGoodsInfoLiveData and the selected goods. formatPriceRange is
 * checked on its own with goods built in the test.
 */
package course


import cn.selnotia.app.android.course.viewmodel.CourseDetailViewModel
import cn.selnotia.app.android.model.entity.study.AttributeGoodsData
import cn.selnotia.app.android.model.entity.study.AttributeItemData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper

/** Package attributes: which values stay selectable together, the price range, the chosen goods. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class CoursePackageRulesTest {
    private lateinit var viewModel: CourseDetailViewModel

    @Before
    fun setUp() {
        CourseTestSupport.startServer()
        viewModel = CourseDetailViewModel(RuntimeEnvironment.getApplication())
        viewModel.getCoursePackage(901L)
        // Every test reads attribute items from this loaded package, so the wait must end first.
        CourseTestSupport.waitFor { viewModel.coursePacketLiveData.value != null }
    }

    /**
     * first throws if no value has that text, which fails the test.
     */
    private fun item(value: String): AttributeItemData =
        viewModel.coursePacketLiveData.value!!.attributes.flatMap { it.itemList }.first { it.attributeValue == value }

    @Test
    fun aValueWithoutGoodsForTheChosenOneIsDisabledAndThePriceFollowsTheChoice() {
        viewModel.selectAttributeItem(item("强化班"))
        // Idles the main looper so the updated enable flags and goods info are posted before they
        // are read.
        ShadowLooper.idleMainLooper()
        assertFalse(item("申论").enable)
        assertTrue(item("行测").enable)
        assertTrue(item("基础班").enable)
        assertEquals("¥299", viewModel.getGoodsInfoLiveData().value!!.price)

        viewModel.selectAttributeItem(item("行测"))
        // With one value chosen from each of two attributes, a single goods matches: 3004.
        assertEquals(3004L, viewModel.getSelectedGoods()!!.goodsId)

        // Tapping a chosen value again drops it: every value is selectable again.
        viewModel.selectAttributeItem(item("行测"))
        // The first call drops the chosen value, and this one drops the other. With nothing
        // chosen, the price is the full range, 199 to 299.
        viewModel.selectAttributeItem(item("强化班"))
        ShadowLooper.idleMainLooper()
        assertTrue(item("申论").enable)
        assertEquals("¥199~299", viewModel.getGoodsInfoLiveData().value!!.price)
    }

    @Test
    fun priceRangeSpansAllGoodsAndZeroIsFree() {
        fun goods(min: Double, max: Double) = AttributeGoodsData().apply { minPrice = min; maxPrice = max }
        // The range takes the lowest minPrice and the highest maxPrice: min(10, 15) = 10 and
        // max(20, 30) = 30.
        assertEquals("¥10~30", viewModel.formatPriceRange(listOf(goods(10.0, 20.0), goods(15.0, 30.0))))
        assertEquals("免费", viewModel.formatPriceRange(listOf(goods(0.0, 0.0))))
        // An empty goods list gives an empty string, not a range.
        assertEquals("", viewModel.formatPriceRange(emptyList()))
    }
}
