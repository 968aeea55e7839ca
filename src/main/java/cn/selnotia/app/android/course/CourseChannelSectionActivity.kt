/*
 * Shows a section page: a title bar with the title passed in the intent, and a container filled
 * with a new SubjectListFragment. launch writes the section id, label id and title into the
 * intent. parseIntent reads only the title back, and this class never reads the section and label
 * ids.
 */
package cn.selnotia.app.android.course

import android.content.Context
import android.content.Intent
import android.os.Bundle
import app.common.AppUtils
import app.teacher.SubjectListFragment
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimpleContainerActivityBinding
import kotlin.jvm.JvmStatic

class CourseChannelSectionActivity : SelnotiaBaseActivity() {

    private lateinit var title: String

    /**
     * Inflated on the first access of value in onCreate, using this activity's layoutInflater.
     */
    private val binding: Lazy<SelnotiaSimpleContainerActivityBinding> = lazyBinding()

    companion object Launcher {
        const val EXTRA_SECTION_ID = "section_id"
        const val EXTRA_LABEL_ID = "label_id"
        private const val EXTRA_SECTION_TITLE = "section_title"

        @JvmStatic
        fun launch(context: Context, sectionId: Long? = null, labelId: Long? = null, title: String) {
            val intent = Intent(context, CourseChannelSectionActivity::class.java)
            intent.putExtra(EXTRA_SECTION_ID, sectionId)
            intent.putExtra(EXTRA_LABEL_ID, labelId)
            intent.putExtra(EXTRA_SECTION_TITLE, title)
            AppUtils.startActivity2(context, intent)
        }
    }

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        // onCreate reads title, so it relies on this having run first; otherwise reading the
        // lateinit property throws.
        title = intent.getStringExtra(EXTRA_SECTION_TITLE)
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
        // replace removes whatever fragment the container already holds, so the container ends up
        // with this one fragment.
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, SubjectListFragment())
            .commit()
    }

    override fun getStatName(): String {
        return "栏目列表页"
    }
}
