/*
 * Builds the round's settings from the view model: one option view per question number, a
 * selection that the observer mirrors onto those views by tag, and a VIP button shown only when
 * the view model says so. Start reads the selected number and the undone-first checkbox at the
 * moment of the tap, then opens the answer page with answer type 10. The options are built before
 * the observer is registered, because the observer highlights whatever children the container
 * holds.
 */
package cn.selnotia.app.android.exercise

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.common.AppUtils
import app.common.StatisticUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.arch.ArchActivity
import cn.selnotia.app.android.databinding.SelnotiaStrengthenExerciseActivityBinding
import cn.selnotia.app.android.exercise.viewmodel.StrengthenExerciseViewModel
import router.AdvertImageSaver

/**
 * 强化练习: the user picks how many questions a round has (the provider's options) and whether
 * undone questions come first, then starts the round on the answer page (answer type 10). Labels
 * with VIP practice also offer the members' round.
 */
class StrengthenExerciseActivity : ArchActivity() {

    private lateinit var binding: SelnotiaStrengthenExerciseActivityBinding
    private lateinit var viewModel: StrengthenExerciseViewModel
    private var labelId = 0L

    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra(EXTRA_LABEL_ID, 0L)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelnotiaStrengthenExerciseActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.titleBar.title.text = "强化练习"
        binding.titleBar.leftIcon.setImageResource(R.drawable.selnotia__ic_back)
        binding.titleBar.leftIcon.setOnClickListener { finish() }

        viewModel = vm(this, StrengthenExerciseViewModel::class.java)
        // Runs before the options and hasVipPractice are read below.
        viewModel.init(labelId)
        // Built before observing, so the first selection delivered finds views to highlight.
        viewModel.questionOptionsInto(binding.numberOptions)
        viewModel.questionNumber().observe(this) { selected ->
            for (i in 0 until binding.numberOptions.childCount) {
                val option = binding.numberOptions.getChildAt(i)
                // Compares each tag, which holds that option's number, with the selected value.
                // The matching view is selected and the others are cleared, so picking 20 after 10
                // unhighlights 10.
                option.isSelected = option.tag == selected
            }
        }
        // Decided once, at creation.
        binding.tvVipPractice.visibility = if (viewModel.hasVipPractice) View.VISIBLE else View.GONE
        binding.tvVipPractice.setOnClickListener {
            StatisticUtils.onEvent("强化练习-点击会员强化练习")
            AdvertImageSaver.openUrl(VIP_STRENGTHEN_URL)
        }
        binding.tvStart.setOnClickListener {
            StatisticUtils.onEvent("强化练习-点击开始练习")
            // 0 when nothing has been selected yet.
            val count = viewModel.questionNumber().value ?: 0
            // For example, labelId 5, the box checked and 20 selected give
            // ANSWER_URL?labelId=5&answerType=10&undoneFirst=true&questionCount=20.
            AdvertImageSaver.openUrl(
                SpecialExerciseActivity.ANSWER_URL + "?labelId=$labelId&answerType=10" +
                        "&undoneFirst=${binding.cbUndoneFirst.isChecked}&questionCount=$count"
            )
        }
    }

    /** One option view per question number; the selected one is highlighted. */
    private fun StrengthenExerciseViewModel.questionOptionsInto(container: LinearLayout) {
        // Clears first, so building the options again does not add a second set.
        container.removeAllViews()
        questionNumberOptions.forEach { number ->
            val option = TextView(container.context).apply {
                tag = number
                text = "${number}题"
                gravity = Gravity.CENTER
                // The colour selector follows isSelected, which the observer sets.
                setTextColor(resources.getColorStateList(R.color.selnotia__main_black_blue_selector, null))
                setBackgroundColor(Color.TRANSPARENT)
                // Only tells the view model; the highlight changes when questionNumber delivers
                // the new value.
                setOnClickListener { selectQuestionNumber(number) }
            }
            // Width 0 with weight 1 gives every option an equal share of the row.
            container.addView(option, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
    }

    override fun getStatName(): String = "强化练习"

    companion object {
        private const val EXTRA_LABEL_ID = "label_id"

        /** The members' strengthen practice (VipQuestionActivity), by its route. */
        private const val VIP_STRENGTHEN_URL = "https://edu.nav.example/vip/strengthen"

        @JvmStatic
        fun start(context: Context, labelId: Long) {
            AppUtils.startActivity2(
                context,
                Intent(context, StrengthenExerciseActivity::class.java).putExtra(EXTRA_LABEL_ID, labelId)
            )
        }
    }
}
