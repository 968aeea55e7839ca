/*
 * Hosts one PaperListFragment under a title bar, built from the label id, an optional related id,
 * a label name and the simulate-exam flag carried in the Intent. startSimple sends only label id
 * and flag, while start also sends related id and name. parseIntent turns missing extras into 0,
 * false or an empty string, and initViews chooses the fragment factory by whether related id is
 * positive.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaSimpleContainerActivityBinding
import app.ranking.PaperListFragment
import util.StringUtils
import app.common.AppUtils

class PaperListActivity : SelnotiaBaseActivity() {

    private lateinit var binding: SelnotiaSimpleContainerActivityBinding

    private var labelId: Long = 0
    private var relatedId: Long = 0
    private var simulateExam = false // True:真题模考，False:真题演练
    private var paperLabelName: String = ""

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
        // Stays 0 when the screen was opened through startSimple, which never writes related_id.
        relatedId = intent.getLongExtra("related_id", 0L)
        paperLabelName = intent.getStringExtra(EXTRA_PAPER_LABEL_NAME) ?: ""
        simulateExam = intent.getBooleanExtra("simulate_exam", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaSimpleContainerActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    override fun getStatName(): String {
        return "${AppUtils.getLabelName(labelId)}-考试类型-${if (simulateExam) "真题模考" else "真题演练"}"
    }

    private fun initViews() {
        val binding = binding
        val titleBar = binding.titleBar
        titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        titleBar.leftIcon.setOnClickListener { onBackPressed() }
        // An empty name, as after startSimple, falls back to the fixed default heading.
        titleBar.title.text = if (StringUtils.isNotEmpty(paperLabelName)) paperLabelName else "推荐试卷"

        // relatedId above 0 picks the three-argument factory, e.g. related_id 5 passes (labelId,
        // 5, simulateExam); 0 or a negative value falls to the label-only factory.
        val recommendPaperListFragment =
            if (relatedId > 0)
                PaperListFragment.newInstance(
                    labelId,
                    relatedId,
                    simulateExam
                )
            else
                PaperListFragment.newInstance(
                    labelId,
                    simulateExam
                )
        supportFragmentManager
            .beginTransaction()
            .replace(R.id.container, recommendPaperListFragment)
            .commitAllowingStateLoss()
    }

    companion object {
        /**
         * Extra key for the label name; PaperGroupListActivity reads and writes the same key.
         */
        const val EXTRA_PAPER_LABEL_NAME = "paper_label_name"

        @JvmStatic
        fun startSimple(context: Context, labelId: Long, simulateExam: Boolean) {
            val intent = Intent(context, PaperListActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("simulate_exam", simulateExam)
            AppUtils.startActivity2(context, intent)
        }

        @JvmStatic
        fun start(
            context: Context,
            labelId: Long,
            relatedId: Long,
            paperLabelName: String,
            simulateExam: Boolean
        ) {
            val intent = Intent(context, PaperListActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("related_id", relatedId)
            intent.putExtra(EXTRA_PAPER_LABEL_NAME, paperLabelName)
            intent.putExtra("simulate_exam", simulateExam)
            AppUtils.startActivity2(context, intent)
        }
    }
}
