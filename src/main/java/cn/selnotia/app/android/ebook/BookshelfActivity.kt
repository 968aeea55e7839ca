/*
 * Shows the bookshelf screen by placing a BookshelfFragment into the layout's content container,
 * with a back button that acts like the system back. start and Launcher.launch both open it.
 */
package cn.selnotia.app.android.ebook

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.ebook.ui.BookshelfFragment
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaBookshelfActivityBinding

/**
 * "我的书架": the signed-in user's e-books.
 */
class BookshelfActivity : SelnotiaBaseActivity() {

    private val viewBinding by lazyBinding<SelnotiaBookshelfActivityBinding>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(viewBinding.root)
        viewBinding.back.setOnClickListener { onBackPressed() }
        // Only on a first creation: after a recreation the fragment manager restores the fragment
        // it already holds, and replacing it again would swap in a new one.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(viewBinding.content.id, BookshelfFragment()).commit()
        }
    }

    override fun getStatName(): String = "我的书架"

    object Launcher {
        fun launch(context: Context) {
            start(context)
        }
    }

    companion object {
        val launcher = Launcher

        @JvmStatic
        fun start(context: Context) {
            val intent = Intent(context, BookshelfActivity::class.java)
            // A non-Activity context, such as the application, has no task to join, so the
            // activity needs FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
