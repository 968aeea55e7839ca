/*
 * Shows papers for one label on the pages of a ViewPager, with a title chosen by the simulate-exam
 * flag. start packs label id and flag, parseIntent reads them back, and initViews sets the
 * PaperPagerAdapter, adds a listener that sends a statistics event for each selected page, reports
 * the first page, and binds the tab view through SelnotiaNavigator.
 */
package cn.selnotia.app.android.exercise

import scoreboard.PaperPagerAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaPastQuestionActivityBinding
import cn.selnotia.app.android.widget.SelnotiaNavigator
import app.common.AppUtils
import app.common.StatisticUtils

class PastQuestionActivity : SelnotiaBaseActivity() {

    private lateinit var binding: SelnotiaPastQuestionActivityBinding

    private var simulateExam = false // True:真题模考，False:真题演练
    private var labelId = 0L

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", 0)
        simulateExam = intent.getBooleanExtra("simulate_exam", false)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaPastQuestionActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    override fun getStatName(): String {
        return "${AppUtils.getLabelName(labelId)}-${if (simulateExam) "真题模考" else "真题演练"}"
    }

    private fun initViews() {
        val titleBar = binding.titleBar
        titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        titleBar.leftIcon.setOnClickListener { onBackPressed() }
        // The same flag picks the title, the statistics name and is passed to the pager adapter.
        titleBar.title.text = if (simulateExam) "真题模考" else "真题演练"

        binding.pager.adapter = PaperPagerAdapter(supportFragmentManager, labelId, simulateExam)
        binding.pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                StatisticUtils.onStatEvent(
                    this@PastQuestionActivity,
                    if (position == 0) "推荐试卷tab展现" else "全部试卷tab展现"
                )
            }
        })
        // Setting the adapter does not send onPageSelected for the page first shown, so that page
        // is reported once by hand; position 0 counts as the recommended tab, any other as the
        // all-papers tab.
        StatisticUtils.onStatEvent(
            this@PastQuestionActivity,
            if (binding.pager.currentItem == 0) "推荐试卷tab展现"
            else "全部试卷tab展现"
        )

        // Ties binding.tab to the same pager the listener above watches.
        SelnotiaNavigator(this)
            .bindViewPager(binding.tab, binding.pager)
    }

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, simulateExam: Boolean) {
            val intent = Intent(context, PastQuestionActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("simulate_exam", simulateExam)
            AppUtils.startActivity2(context, intent)
        }
    }
}
