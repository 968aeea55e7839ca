package cn.selnotia.app.android.answer

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.answer.shenlun.AnswerShenLunFragment
import app.answer.ui.UnsupportedQuestionFragment
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * Choice styles (1 单选, 2 多选, 3 判断, 4 不定项) get the choice page with their options; the
 * subjective styles (5 by its description, 10 申论) get the same page with 显示答案 and the
 * reference answer; any other style gets the unsupported-type page.
 */
class QuestionFragmentFactoryImpl : QuestionFragmentFactory {

    override fun create(question: SimpleQuestionData, answerType: Int): Fragment {
        if (question.style == 10 && question.options.isNullOrEmpty()) {
            // An essay question: its materials over the question, as on a shenlun paper.
            return AnswerShenLunFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("material", ArrayList(question.materials.orEmpty()))
                    putSerializable("question", arrayListOf(question))
                }
            }
        }
        val fragment: Fragment = when (question.style) {
            1, 2, 3, 4, 5, 10 -> ChoiceQuestionFragment()
            else -> UnsupportedQuestionFragment()
        }
        fragment.arguments = Bundle().apply {
            putSerializable("question", question)
        }
        return fragment
    }
}
