/*
 * Shows a score report page and a ranking page for one label in a ViewPager driven by two radio
 * tabs. start packs label_id and related_id into the Intent, parseIntent keeps label_id, and
 * onCreate inflates the layout before initViews wires tabs, the ScoreAdapter and page statistics.
 * The pager is set not scrollable, so checking a tab is what moves it, and related_id chooses
 * which tab starts checked.
 */
package cn.selnotia.app.android.exercise

import scoreboard.ScoreAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.viewpager.widget.ViewPager
import cn.selnotia.app.android.R
import cn.selnotia.app.android.common.SelnotiaBaseActivity
import cn.selnotia.app.android.databinding.SelnotiaCommonRadioGroupTabActivityBinding
import app.common.AppUtils
import app.common.StatisticUtils

class ExamReportAndRankActivity : SelnotiaBaseActivity() {
    private lateinit var binding: SelnotiaCommonRadioGroupTabActivityBinding
    private var labelId = 0L

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", labelId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaCommonRadioGroupTabActivityBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)
        initViews()
    }

    override fun getStatName(): String {
        // Statistics name is the label's name plus a fixed suffix, e.g. a label named X gives
        // "X-成绩排行".
        return "${AppUtils.getLabelName(labelId)}-成绩排行"
    }

    private fun initViews() {
        // Local copy of the lateinit property, captured by the listener lambdas below.
        val binding = binding
        binding.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.leftIcon.setOnClickListener { onBackPressed() }

        binding.leftTab.text = "成绩单"
        binding.leftTab.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.viewPager.currentItem = 0
            }
        }
        binding.rightTab.text = "排行榜"
        binding.rightTab.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                binding.viewPager.currentItem = 1
            }
        }

        // The tab listeners above and the statistic names below both treat page 0 as the score
        // report and page 1 as the ranking.
        binding.viewPager.adapter =
            ScoreAdapter(supportFragmentManager, labelId)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                StatisticUtils.onStatEvent(
                    this@ExamReportAndRankActivity,
                    if (position == 0) "成绩单tab页展现" else "排行榜tab页展现"
                )
            }
        })

        val viewPager = binding.viewPager
        viewPager.setScrollable(false)

        // related_id is read straight from the Intent here, not in parseIntent; only 1 checks the
        // ranking tab, so 0, a missing extra or any other number opens on the score report.
        val relatedId = intent.getIntExtra("related_id", 0)
        binding.radioGroup.check(
            if (relatedId == 1)
                binding.rightTab.id
            else
                binding.leftTab.id
        )

        // Setting the adapter does not fire onPageSelected for the first page, so when the pager
        // is still on it at this point it is reported by hand.
        val index = binding.viewPager.currentItem
        if (index == 0) {
            StatisticUtils.onStatEvent(
                this@ExamReportAndRankActivity,
                "成绩单tab页展现"
            )
        }

    }

    companion object {
        @JvmStatic
        fun start(context: Context, labelId: Long, relatedId: Int = 0) {
            // relatedId defaults to 0, which opens on the score report tab.
            val intent = Intent(context, ExamReportAndRankActivity::class.java)
            intent.putExtra("label_id", labelId)
            intent.putExtra("related_id", relatedId)
            AppUtils.startActivity2(context, intent)
        }
    }
}
