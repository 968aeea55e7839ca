/*
 * Robolectric tests for the ad views: the image view's URL loading and width-filling measure, the
 * grid item's tip and red dot, the pager adapter's view cache, and the advert dialog's tap and
 * dismiss. The server started by startAdServer supplies images, and waitFor polls until a
 * condition holds.
 */
package ads

import adtest.startAdServer
import adtest.waitFor
import advert.AdGridStyle
import advert.AdItem
import android.app.Activity
import android.app.Application
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.View.MeasureSpec
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import cn.callalin.android.sdk.priv.item.container.ForeverViewPager
import container.CachedPagerAdapter
import androidx.appcompat.view.ContextThemeWrapper
import app.ads.grid.AdGridItemHolder
import app.course.ui.AdvertDialog
import cn.callalin.android.sdk.advert.view.AdImageView
import cn.selnotia.app.android.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import router.AdvertImageSaver
import router.SchemeRegistry
import android.content.Context

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AdViewsTest {
    /**
     * Created fresh for each test, since JUnit makes a new instance per test method.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    @Test
    fun adImageViewLoadsTheImageOfAUrl() {
        val server = startAdServer()
        val view = AdImageView(activity)
        activity.setContentView(view, ViewGroup.LayoutParams(100, 100))

        view.setImageByUrl(server.baseUrl() + "/images/ad.png")

        // Loading is asynchronous, so the test polls for a drawable instead of checking at once.
        waitFor("image") { view.drawable != null }
        server.stop()
    }

    @Test
    fun adImageViewFillsTheWidthAndTellsEachSizeChangeOnce() {
        val view = AdImageView(activity)
        // A 60x80 bitmap has a 3:4 aspect, so filling a bound 300 wide gives a height of 400.
        view.setImageBitmap(Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888))
        val sizes = ArrayList<String>()
        view.addSizeChangeListener(object : AdImageView.ImageSizeChangeListener {
            override fun onImageSizeChanged(width: Int, height: Int) {
                sizes.add("${width}x$height")
            }
        })

        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        // Measuring twice with the same bound checks that the listener hears an unchanged size
        // only once.
        view.measure(MeasureSpec.makeMeasureSpec(300, MeasureSpec.AT_MOST), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        assertEquals(300, view.measuredWidth)
        assertEquals(400, view.measuredHeight)

        // An exact size is kept as given.
        view.measure(MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(50, MeasureSpec.EXACTLY))
        assertEquals(50, view.measuredHeight)
        // The exact 50x50 measure added no entry, so only the first size was reported.
        assertEquals(listOf("300x400"), sizes)
    }

    @Test
    fun gridItemShowsItsTipOrRedDotAndAClickHidesThem() {
        val holder = AdGridItemHolder(activity)
        val style = AdGridStyle().apply { iconSize = 20 }
        var clicks = 0
        val item = AdItem().apply { tipText = "新"; clickListener = View.OnClickListener { clicks++ } }

        holder.bind(item, style)
        val tip = holder.root.findViewById<View>(cn.callalin.android.advert_sdk.R.id.tip)
        assertEquals(View.VISIBLE, tip.visibility)
        assertEquals(View.GONE, holder.redDotView.visibility)
        // A click runs the item's own listener and hides the tip.
        holder.root.performClick()
        assertEquals(1, clicks)
        assertEquals(View.GONE, tip.visibility)

        // A blank tip is a red dot of the icon size.
        holder.bind(AdItem().apply { tipText = " " }, style)
        // A blank tip shows the red dot instead, sized to the style's iconSize of 20, with the
        // label hidden.
        assertEquals(View.VISIBLE, holder.redDotView.visibility)
        assertEquals(20, holder.redDotView.layoutParams.width)
        assertEquals(View.GONE, holder.labelView.visibility)
    }

    @Test
    fun cachedPagerBuildsEachPageOnceUntilTheDataChanges() {
        var built = 0
        // The counter records how many views createView really builds.
        val adapter = object : CachedPagerAdapter<String>(ForeverViewPager(activity), listOf("a", "b")) {
            override fun createView(data: String, position: Int): View = TextView(activity).also { built++ }
        }
        val first = adapter.getView("a", 0, 0)
        // Gives the view a parent, so the next getView shows that it is detached before reuse.
        FrameLayout(activity).addView(first)

        // The cached view comes back taken out of its old parent.
        assertSame(first, adapter.getView("a", 0, 0))
        assertNull(first.parent)
        assertEquals(1, built)
        // A data change drops the cache, so the same item then gets a newly built view.
        adapter.notifyDataSetChanged()
        assertNotSame(first, adapter.getView("a", 0, 0))
    }

    @Test
    fun gridWithoutAnItemIsHidden() {
        val holder = AdGridItemHolder(activity)
        // A null item hides the whole root.
        holder.bind(null, AdGridStyle())
        assertEquals(View.GONE, holder.root.visibility)
    }

    @Test
    fun advertDialogTapOpensItsActionUrlAndDismissRecyclesTheBitmap() {
        val opened = ArrayList<String>()
        // Registers a handler under the action URL without its query; it records each URI it
        // receives instead of opening it.
        AdvertImageSaver.register("http://advert.nav.test/open", object : SchemeRegistry.SchemeHandler {
            override fun start(context: Context, uri: String): Boolean = opened.add(uri)
        })
        val bitmap = Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888)
        // Wraps the activity in an AppCompat dialog theme for the dialog's views.
        val dialog = AdvertDialog(ContextThemeWrapper(activity, androidx.appcompat.R.style.Theme_AppCompat_Light_Dialog),
                bitmap, "http://advert.nav.test/open?id=3")
        dialog.show()

        // Tapping the image passes the full action URL, query included, to the registered handler.
        dialog.findViewById<ImageView>(R.id.iv_advert)!!.performClick()
        assertEquals(listOf("http://advert.nav.test/open?id=3"), opened)
        dialog.dismiss()
        // Work posted to the main looper runs only when the looper is idled, so the recycle check
        // comes after this.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(bitmap.isRecycled)
    }
}
