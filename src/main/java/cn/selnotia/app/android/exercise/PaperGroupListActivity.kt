/*
 * Hosts one PaperLabelListFragment in a plain container under a title bar. start writes label id,
 * related id, label name and the simulate-exam flag into the Intent; parseIntent reads them back;
 * initViews shows the name as title and hands the other three to the fragment. The name's extra
 * key is taken from PaperListActivity, so both screens use the same key.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimpleContainerActivityBinding
import app.ranking.PaperLabelListFragment
import util.StringUtils
import app.common.AppUtils

class PaperGroupListActivity : SelnotiaBaseActivity() {

    private lateinit var binding: SelnotiaSimpleContainerActivityBinding

    private var labelId = 0L
    private var relatedId = 0L
    private var simulateExam = false // True:真题模考，False:真题演练
    private var title: String = ""

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
        relatedId = intent.getLongExtra("related_id", 0L)
        // A missing name becomes an empty string, which later selects the default title.
        title = intent.getStringExtra(PaperListActivity.EXTRA_PAPER_LABEL_NAME) ?: ""
        simulateExam = intent.getBooleanExtra("simulate_exam", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaSimpleContainerActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    private fun initViews() {
        val binding = binding
        val titleBar = binding.titleBar
        titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        titleBar.leftIcon.setOnClickListener { onBackPressed() }
        // An empty title falls back to the fixed default heading.
        titleBar.title.text = if (StringUtils.isNotEmpty(title)) title else "推荐试卷"

        val paperListFragment = PaperLabelListFragment.newInstance(labelId, relatedId, simulateExam)
        // replace leaves only the new fragment in R.id.container, and commitAllowingStateLoss lets
        // the commit run even after the activity's state has been saved.
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, paperListFragment)
            .commitAllowingStateLoss()
    }

    override fun getStatName(): String {
        // For example, simulateExam true gives "<label name>-真题模考-全部试卷tab", false gives "<label
        // name>-真题演练-全部试卷tab".
        return "${AppUtils.getLabelName(labelId)}-${if (simulateExam) "真题模考" else "真题演练"}-全部试卷tab"
    }

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, relatedId: Long, simulateExam: Boolean, paperLabelName: String = "") {
            val intent = Intent(context, PaperGroupListActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("related_id", relatedId)
            intent.putExtra(PaperListActivity.EXTRA_PAPER_LABEL_NAME, paperLabelName)
            intent.putExtra("simulate_exam", simulateExam)
            AppUtils.startActivity2(context, intent)
        }
    }
}
