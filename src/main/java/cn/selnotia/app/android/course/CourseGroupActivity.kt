/*
 * Shows a course group page: the title bar shows the group title, and the container holds a
 * CourseGroupSubjectFragment built for the group id. launch writes the id and the title into the
 * intent, parseIntent reads both back, and onCreate uses both to fill the title bar and the
 * container.
 */
package cn.selnotia.app.android.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.common.AppUtils
import app.teacher.CourseGroupSubjectFragment
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimpleContainerActivityBinding
import kotlin.jvm.JvmStatic

class CourseGroupActivity : SelnotiaBaseActivity() {

    private lateinit var title: String

    /**
     * Stays 0 when the intent has no group id extra, because getLongExtra falls back to 0L; that 0
     * is then passed on to the fragment.
     */
    private var groupId: Long = 0

    private val binding: Lazy<SelnotiaSimpleContainerActivityBinding> = lazyBinding()

    companion object Launcher {
        const val EXTRA_GROUP_ID = "group_id"
        private const val EXTRA_GROUP_TITLE = "group_title"

        @JvmStatic
        fun launch(context: Context, groupId: Long, title: String) {
            val intent = Intent(context, CourseGroupActivity::class.java)
            intent.putExtra(EXTRA_GROUP_ID, groupId)
            intent.putExtra(EXTRA_GROUP_TITLE, title)
            AppUtils.startActivity2(context, intent)
        }
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        title = intent.getStringExtra(EXTRA_GROUP_TITLE)
        groupId = intent.getLongExtra(EXTRA_GROUP_ID, 0L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = binding.value
        setContentView(binding.root)
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.titleBar.leftIcon.setOnClickListener {
            onBackPressed()
        }
        binding.titleBar.title.text = title
        // The fragment receives groupId through its factory, so the value parsed from the intent
        // must already be set when this transaction is built.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, CourseGroupSubjectFragment.Factory.newInstance(groupId))
            .commit()
    }

    override fun getStatName(): String {
        return "课程组页面"
    }
}
