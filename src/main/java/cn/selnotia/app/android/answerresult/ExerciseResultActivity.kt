/*
 * Shows the outcome of a finished practice round. start packs the answer screen's arguments
 * together with the label, paper, answer type and the two counts into the intent. parseIntent
 * reads the label and counts back, and onCreate needs them in place before it renders them with a
 * whole-number accuracy percentage. The label also names the page for statistics.
 */
package cn.selnotia.app.android.answerresult

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.common.AppUtils
import cn.selnotia.app.android.R
import cn.selnotia.app.android.widget.SelnotiaTitleBar

/**
 * 练习结果: the right and wrong counts of a finished practice round and its accuracy.
 */
class ExerciseResultActivity : BaseAnswerResultActivity() {

    private var labelId: Long = 0
    private var rightCount = 0
    private var wrongCount = 0

    /**
     * Missing extras default to 0, so a bare intent gives label 0 and an empty round with 0 right
     * and 0 wrong.
     */
    override fun parseIntent(intent: Intent) {
        super.parseIntent(intent)
        labelId = intent.getLongExtra("label_id", 0)
        // These keys match the constants that start writes, so both sides must change together.
        rightCount = intent.getIntExtra(EXTRA_RIGHT_COUNT, 0)
        wrongCount = intent.getIntExtra(EXTRA_WRONG_COUNT, 0)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.selnotia__exercise_result_activity)
        val titleBar = findViewById<SelnotiaTitleBar>(R.id.title_bar)
        titleBar.title.text = "练习结果"
        titleBar.leftIcon.setImageResource(R.drawable.selnotia__answer_ic_back)
        titleBar.leftIcon.setOnClickListener { finish() }
        // With 7 right and 3 wrong, total is 10 and ratio is 7 * 100 / 10 = 70. Integer division
        // truncates, so 2 of 3 gives 66, not 67.
        val total = rightCount + wrongCount
        // An empty round shows 0%, not a division by zero.
        val ratio = if (total > 0) rightCount * 100 / total else 0
        findViewById<TextView>(R.id.right_count).text = "答对 $rightCount 题"
        findViewById<TextView>(R.id.wrong_count).text = "答错 $wrongCount 题"
        findViewById<TextView>(R.id.correct_ratio).text = "正确率 $ratio%"
    }

    /**
     * The statistics name is the label's name followed by the page title; with no label_id extra
     * the lookup is made for 0.
     */
    override fun getStatName(): String = "${AppUtils.getLabelName(labelId)}-练习结果"

    companion object {
        private const val EXTRA_RIGHT_COUNT = "right_count"
        private const val EXTRA_WRONG_COUNT = "wrong_count"

        /** [args] are the answer screen's arguments, passed on with the counts. */
        @JvmStatic
        fun start(
            context: Context,
            labelId: Long,
            paperId: Long,
            answerType: Int,
            rightCount: Int,
            wrongCount: Int,
            args: Bundle
        ) {
            val intent = Intent(context, ExerciseResultActivity::class.java)
            // The shared args go in first, so the explicit extras below overwrite any key of the
            // same name in them, such as label_id.
            intent.putExtras(args)
            intent.putExtra("label_id", labelId)
            intent.putExtra("related_id", paperId)
            intent.putExtra("answer_type", answerType)
            intent.putExtra(EXTRA_RIGHT_COUNT, rightCount)
            intent.putExtra(EXTRA_WRONG_COUNT, wrongCount)
            AppUtils.startActivity(context, intent)
        }
    }
}
