/*
 * Shows one choice question and turns option taps into answers kept by the AnswerViewModel that
 * all pages of the activity share. onCreate reads the question from the arguments. onViewCreated
 * then fills the fixed texts, copies any recorded answer into selectedKeys and builds one TextView
 * per option. It also observes recite mode, setting changes and the theme, and each of these
 * repaints through refresh. refresh is the one place that colours the options and shows or hides
 * the confirm button and the analysis; it does nothing until optionsLayout is bound. The
 * question's timer runs from onResume to onPause, except in recite mode.
 */
package cn.selnotia.app.android.answer

import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import answer.theme.AnswerTheme
import app.answer.ui.AnswerConfig
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * The page of one choice question: stem, options, and after answering (when the mode shows
 * results, or in recite mode) the right answer and the analysis. Choosing records the answer in
 * the screen's view model; multi-choice styles record on 确定.
 */
class ChoiceQuestionFragment : Fragment() {

    /**
     * Set in onCreate from the "question" argument, so no other method may run before onCreate.
     */
    lateinit var question: SimpleQuestionData

    /**
     * The set is sorted, so joinToString gives the same string whatever order the keys were tapped
     * in: tapping C then A records "AC".
     */
    private val selectedKeys = sortedSetOf<String>()
    private var optionsLayout: LinearLayout? = null
    private var confirmView: TextView? = null
    private var analysisLayout: View? = null

    /**
     * Looked up on each access from the activity's store, so every question page of the screen
     * works on the same instance.
     */
    private val answerViewModel: AnswerViewModel
        get() = ViewModelProvider(requireActivity(), ArchApp.getFactory()).get(AnswerViewModel::class.java)

    /**
     * Styles 2 (多选) and 4 (不定项) collect several keys and record them only on 确定.
     */
    private val isMultiple: Boolean
        get() = question.style == 2 || question.style == 4

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The cast throws if the argument is missing, so the creating Bundle must carry
        // "question".
        question = arguments?.getSerializable("question") as SimpleQuestionData
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.selnotia__choice_question_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.question_type).text = typeLabel(question)
        val content = question.question?.content ?: ""
        view.findViewById<TextView>(R.id.question_content).text =
            if (question.question?.isHtml == true) Html.fromHtml(content) else content
        optionsLayout = view.findViewById(R.id.options)
        confirmView = view.findViewById(R.id.confirm)
        analysisLayout = view.findViewById(R.id.analysis_layout)
        view.findViewById<TextView>(R.id.right_answer).text = "正确答案：${question.answer ?: ""}"
        view.findViewById<TextView>(R.id.analysis).text = "解析：${question.analysis ?: ""}"
        // An empty selection records nothing. Otherwise the sorted keys are joined with no
        // separator into one answer string.
        confirmView?.setOnClickListener {
            if (selectedKeys.isNotEmpty()) {
                answerViewModel.chooseAnswer(question.code, selectedKeys.joinToString(""))
                refresh()
            }
        }
        // Each character of a recorded answer such as "AC" becomes one key, so only
        // single-character option keys come back as picked.
        answerViewModel.answerOf(question.code)?.let { answer -> answer.forEach { selectedKeys.add(it.toString()) } }
        buildOptions()
        // These observers are tied to the view lifecycle, so they stop when the view is destroyed
        // even while the fragment itself lives on.
        answerViewModel.pauseState.observe(viewLifecycleOwner, Observer { refresh() })
        answerViewModel.settingChanged().observe(viewLifecycleOwner, Observer { refresh() })
        AnswerTheme.themeLiveData.observe(viewLifecycleOwner, Observer { refresh() })
    }

    private fun buildOptions() {
        val layout = optionsLayout ?: return
        layout.removeAllViews()
        question.options.orEmpty().forEach { option ->
            val optionView = TextView(layout.context)
            optionView.text = "${option.key}. ${option.content ?: ""}"
            // Converts 12dp to pixels, e.g. 36px at density 3.
            val padding = (12 * resources.displayMetrics.density).toInt()
            optionView.setPadding(padding, padding, padding, padding)
            // refresh reads the key back from this tag to match it against the selection and the
            // right answer.
            optionView.tag = option.key
            optionView.setOnClickListener { onOptionClick(option.key) }
            layout.addView(optionView, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        refresh()
    }

    private fun onOptionClick(key: String) {
        val vm = answerViewModel
        // Once the result shows, the answer is final.
        if (showsResult(vm)) {
            return
        }
        if (isMultiple) {
            // remove returns false when the key was absent, and then the key is added, so each tap
            // toggles it. Nothing is recorded until 确定.
            if (!selectedKeys.remove(key)) {
                selectedKeys.add(key)
            }
            refresh()
            return
        }
        // Single-choice styles replace the selection and record it on every tap.
        selectedKeys.clear()
        selectedKeys.add(key)
        vm.chooseAnswer(question.code, key)
        refresh()
    }

    /**
     * Results show in recite mode, or once the question has a recorded answer and the mode's state
     * manager shows results.
     */
    private fun showsResult(vm: AnswerViewModel): Boolean =
        vm.pauseState.value == true ||
            (vm.answerOf(question.code) != null && vm.questionStateManager.showsResult())

    private fun refresh() {
        val layout = optionsLayout ?: return
        val vm = answerViewModel
        val showResult = showsResult(vm)
        val right = question.answer ?: ""
        for (i in 0 until layout.childCount) {
            val optionView = layout.getChildAt(i) as TextView
            val key = optionView.tag as String
            val chosen = selectedKeys.contains(key)
            optionView.isSelected = chosen
            val color = when {
                // Right keys are matched by substring, so with the right answer "AC" options A and
                // C turn green. A chosen key that is not among them turns red.
                showResult && right.contains(key) -> Color.parseColor("#2BB673")
                showResult && chosen -> Color.parseColor("#F0504F")
                chosen -> Color.parseColor("#1A7CFF")
                else -> if (AnswerTheme.textMain != 0) AnswerTheme.textMain else Color.parseColor("#333333")
            }
            optionView.setTextColor(color)
            // The base size plus the extra from the user's text size setting.
            optionView.textSize = OPTION_TEXT_SIZE + AnswerConfig.getTextSizeExtra(layout.context)
        }
        // The confirm button shows only for multi-key styles, and only before the result shows.
        confirmView?.visibility = if (isMultiple && !showResult) View.VISIBLE else View.GONE
        applyTextStyle()
        analysisLayout?.visibility = if (showResult) View.VISIBLE else View.GONE
    }

    /** The question text follows the theme colours and the text size setting. */
    private fun applyTextStyle() {
        // Observers can call this through refresh, so it returns when the fragment has no view.
        val view = view ?: return
        val extra = AnswerConfig.getTextSizeExtra(view.context)
        view.findViewById<TextView>(R.id.question_content).apply {
            textSize = CONTENT_TEXT_SIZE + extra
            if (AnswerTheme.textMain != 0) setTextColor(AnswerTheme.textMain)
        }
        view.findViewById<TextView>(R.id.analysis).textSize = OPTION_TEXT_SIZE - 1 + extra
        view.findViewById<TextView>(R.id.right_answer).textSize = OPTION_TEXT_SIZE - 1 + extra
        // A theme value of 0 counts as unset, so the layout keeps its own background.
        if (AnswerTheme.bgMain != 0) {
            view.setBackgroundColor(AnswerTheme.bgMain)
        }
    }

    override fun onResume() {
        super.onResume()
        // In recite mode the timer stays stopped. onPause stops it in every mode.
        if (answerViewModel.pauseState.value != true) {
            answerViewModel.timerFor(question.code).start()
        }
    }

    override fun onPause() {
        super.onPause()
        answerViewModel.timerFor(question.code).stop()
    }

    companion object {
        private const val CONTENT_TEXT_SIZE = 17f
        private const val OPTION_TEXT_SIZE = 16f

        /**
         * Styles without a label here fall back to the question's styleDesc, or to an empty
         * string.
         */
        fun typeLabel(question: SimpleQuestionData): String = when (question.style) {
            1 -> "单选题"
            2 -> "多选题"
            3 -> "判断题"
            4 -> "不定项"
            else -> question.styleDesc ?: ""
        }
    }
}
