/*
 * Covers the e-book screens under Robolectric, with user ebook-reader logged in before every test.
 * The first test opens the home on a label and follows its bookshelf button. It then stores
 * download records of book 401 in DownloadItemDao to see when the shelf flags an update. The
 * second test grants goods with set expiry times and opens EBookCheckActivity through check. Its
 * dialogs are found through ShadowDialog and searched for text with dialogText. findList digs the
 * shelf's RecyclerView out of the fragment's view.
 */
package course

import android.app.Dialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.db.dao.DownloadItemDao
import app.ebook.ui.BookshelfFragment
import app.ebook.ui.EpubDownloadDialog
import cn.callalin.android.account.AccountManager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.ebook.BookshelfActivity
import cn.selnotia.app.android.ebook.EBookCheckActivity
import cn.selnotia.app.android.ebook.EBookHomeActivity
import cn.selnotia.app.android.ebook.viewmodel.EBookViewModel
import cn.selnotia.app.android.model.entity.study.EBook
import cn.selnotia.app.android.study.PayActivity
import cn.selnotia.app.android.utils.download.DownloadItemType
import devserver.DevServer
import me.drakeet.multitype.MultiTypeAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import reminder.ExpiryReminder

/** The e-book home, the bookshelf and the check before a book opens, on the server stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = CourseTestApp::class)
class EBookScreensTest {
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24L * 60 * 60 * 1000

    @Before
    fun setUp() {
        CourseTestSupport.startServer()
        AccountManager.getInstance().login("ebook-reader", "secret")
        ShadowLooper.idleMainLooper()
    }

    /**
     * Searches the whole decor view tree of the dialog, so any text view in it counts. Returns
     * null if none contains the text.
     */
    private fun dialogText(dialog: Dialog, text: String): TextView? = CourseTestSupport.textView(dialog.window!!.decorView, text)

    /**
     * Builds the check activity straight from an intent holding only the book id.
     */
    private fun check(ebookId: Long): FragmentActivity =
        Robolectric.buildActivity(EBookCheckActivity::class.java,
            Intent().putExtra(EBookCheckActivity.EXTRA_EBOOK_ID, ebookId)).setup().get()

    @Test
    fun homeOpensOnTheLabelsCategoryAndTheBookshelfListsTheBooksRead() {
        // Book 401 is fetched before any screen opens; the shelf below is expected to list it and
        // no other book.
        EBookViewModel(RuntimeEnvironment.getApplication()).fetchEBookSafely(401L)
        // label_id 5001 is expected to open the pager on its third page, index 2.
        val home = Robolectric.buildActivity(EBookHomeActivity::class.java,
            Intent().putExtra("label_id", 5001L)).setup().get()
        val pager = home.findViewById<ViewPager>(R.id.pager)
        CourseTestSupport.waitFor { (pager.adapter?.count ?: 0) == 3 }
        assertEquals(2, pager.currentItem)
        assertEquals("申论范文", pager.adapter!!.getPageTitle(2))

        home.findViewById<View>(R.id.bookshelf).performClick()
        val started = shadowOf(home).nextStartedActivity
        assertEquals(BookshelfActivity::class.java.name, started.component!!.className)

        // an earlier download of 401, whose file has changed since
        DownloadItemDao.listByType(DownloadItemType.EPUB.type).forEach { DownloadItemDao.delete(it) }
        // The stored value "0" differs from the book's fileMd5, so the shelf must report
        // isNeedUpdate. Earlier EPUB records are deleted first so only this one is found.
        DownloadItemDao.insert(DownloadItemType.EPUB.type, 401L, null, "0", 1L)
        val shelf = Robolectric.buildActivity(BookshelfActivity::class.java, started).setup().get()
        val fragment = shelf.supportFragmentManager.fragments.filterIsInstance<BookshelfFragment>().first()
        // The fragment's view and list may not exist yet, so the wait uses safe casts and compares
        // with true.
        CourseTestSupport.waitFor {
            val list = (fragment.view as? ViewGroup)?.let { findList(it) }
            (list?.adapter as? MultiTypeAdapter)?.items?.any { it is EBook } == true
        }
        val list = findList(fragment.requireView() as ViewGroup)!!
        assertEquals(listOf(401L), (list.adapter as MultiTypeAdapter).items.filterIsInstance<EBook>().map { it.ebookId })
        val book = (list.adapter as MultiTypeAdapter).items.filterIsInstance<EBook>().first()
        assertTrue(book.isNeedUpdate)

        // downloaded again, the shelf shown anew no longer offers the update
        DownloadItemDao.delete(DownloadItemDao.findByItem(DownloadItemType.EPUB.type, 401L)!!)
        // Storing the book's own fileMd5 is what clears the update flag.
        DownloadItemDao.insert(DownloadItemType.EPUB.type, 401L, null, book.fileMd5, 2L)
        // Detaching and attaching the fragment rebuilds its view so the shelf loads again. The
        // wait then needs an EBook object other than the old one, proof that the list is new.
        shelf.supportFragmentManager.beginTransaction().detach(fragment).commitNow()
        shelf.supportFragmentManager.beginTransaction().attach(fragment).commitNow()
        CourseTestSupport.waitFor {
            val shown = (fragment.view as? ViewGroup)?.let { findList(it) }
            (shown?.adapter as? MultiTypeAdapter)?.items?.any { it is EBook && it !== book } == true
        }
        assertFalse((findList(fragment.requireView() as ViewGroup)!!.adapter as MultiTypeAdapter).items.filterIsInstance<EBook>().first().isNeedUpdate)
        // Removes the record so later tests start without it.
        DownloadItemDao.delete(DownloadItemDao.findByItem(DownloadItemType.EPUB.type, 401L)!!)
    }

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null if there is
     * none.
     */
    private fun findList(root: ViewGroup): RecyclerView? {
        for (i in 0 until root.childCount) {
            val child = root.getChildAt(i)
            if (child is RecyclerView) return child
            if (child is ViewGroup) findList(child)?.let { return it }
        }
        return null
    }

    @Test
    fun anExpiredBookGoesToRenewAndOneNearItsEndIsRemindedOnce() {
        // Goods 9001 expired one day ago; opening book 403 is expected to show the expired dialog
        // for it.
        DevServer.grantGoods("ebook-reader", 9001L, System.currentTimeMillis() - day)
        val expired = check(403L)
        CourseTestSupport.waitFor { ShadowDialog.getLatestDialog()?.let { dialogText(it, "已过期") } != null }
        // The renew button starts PayActivity for goods 9001 and finishes the check screen.
        dialogText(ShadowDialog.getLatestDialog(), "立即续期")!!.performClick()
        val pay = shadowOf(expired).nextStartedActivity
        assertEquals(PayActivity::class.java.name, pay.component!!.className)
        assertEquals(9001L, pay.getLongExtra(PayActivity.EXTRA_GOODS_ID, -1L))
        assertTrue(expired.isFinishing)

        // 2.5 days ahead: daysUntil counts a started day as whole (1.5 days gives 2 in
        // ExpiryReminderTest), so this is 3. The reminder is then stored under code 3 for book
        // 404.
        DevServer.grantGoods("ebook-reader", 9002L, System.currentTimeMillis() + 2 * day + day / 2)
        check(404L)
        CourseTestSupport.waitFor { ShadowDialog.getLatestDialog()?.let { dialogText(it, "3天后") } != null }
        assertTrue(ExpiryReminder.isReminded(3, 404L))

        // Reminded once: the next open goes straight to the download of the book.
        check(404L)
        // The second open shows EpubDownloadDialog instead of the reminder, because code 3 for
        // book 404 is already marked.
        CourseTestSupport.waitFor { ShadowDialog.getLatestDialog() is EpubDownloadDialog }
    }
}
