package cn.selnotia.app.android.answer

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.answer.shenlun.AnswerShenLunFragment
import app.answer.ui.PracticeAnswerFragment
import app.answer.ui.UnsupportedQuestionFragment
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * Choice styles (1 单选, 2 多选, 3 判断, 4 不定项) and the styles 5 (by its description) and 10
 * get the choice page when they carry options. Without options, a 申论 question (style 10) gets the
 * shenlun page (its materials over the question) and the others the practice page
 * ([PracticeAnswerFragment]: 显示答案, then the reference answer and material). Any other style
 * gets the unsupported-type page.
 */
class QuestionFragmentFactoryImpl : QuestionFragmentFactory {

    override fun create(question: SimpleQuestionData, answerType: Int): Fragment {
        val hasOptions = !question.options.isNullOrEmpty()
        if (question.style == 10 && !hasOptions) {
            // An essay question: its materials over the question, as on a shenlun paper.
            return AnswerShenLunFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("material", ArrayList(question.materials.orEmpty()))
                    putSerializable("question", arrayListOf(question))
                }
            }
        }
        val fragment: Fragment = when (question.style) {
            1, 2, 3, 4, 5, 10 -> if (hasOptions) ChoiceQuestionFragment() else PracticeAnswerFragment()
            else -> UnsupportedQuestionFragment()
        }
        fragment.arguments = Bundle().apply {
            putSerializable("question", question)
        }
        return fragment
    }
}
