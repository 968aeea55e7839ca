/*
 * Builds a black ViewPager in code with one ImageView per URL from the intent, and loads each
 * picture on ThreadPool when its page is created. open packs the URL list into the intent that
 * onCreate reads back.
 */
package cn.selnotia.app.android.image

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import cn.callalin.android.ui.framework.fetcher.ThreadPool
import util.ToastUtils
import java.net.URL

/**
 * Full-screen pictures, one per page; a tap closes the screen.
 */
class ImageBrowserActivity : Activity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing extra gives an empty list, so the pager simply has zero pages.
        val urls = intent.getStringArrayListExtra(EXTRA_URLS).orEmpty()
        val pager = ViewPager(this)
        pager.setBackgroundColor(Color.BLACK)
        pager.adapter = object : PagerAdapter() {
            override fun getCount(): Int = urls.size

            // instantiateItem returns the ImageView itself as the page key, so an identity
            // comparison is enough.
            override fun isViewFromObject(view: View, item: Any): Boolean = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val imageView = ImageView(container.context)
                imageView.scaleType = ImageView.ScaleType.FIT_CENTER
                imageView.setOnClickListener { finish() }
                container.addView(imageView)
                // Each page's picture is fetched anew every time the pager creates that page;
                // nothing is cached.
                load(imageView, urls[position])
                return imageView
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
                container.removeView(item as View)
            }
        }
        setContentView(pager)
    }

    private fun load(imageView: ImageView, url: String) {
        ThreadPool.execute {
            // runCatching turns any open or decode exception into null. decodeStream also yields
            // null for data it cannot decode, so both cases reach the toast branch.
            val bitmap: Bitmap? = runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()
            ToastUtils.runOnUiThread {
                if (bitmap != null) imageView.setImageBitmap(bitmap) else ToastUtils.showToast("图片加载失败")
            }
        }
    }

    companion object {
        private const val EXTRA_URLS = "urls"

        @JvmStatic
        fun open(context: Context, urls: List<String>) {
            val intent = Intent(context, ImageBrowserActivity::class.java)
            intent.putStringArrayListExtra(EXTRA_URLS, ArrayList(urls))
            // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
            // because there is no task to join.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
