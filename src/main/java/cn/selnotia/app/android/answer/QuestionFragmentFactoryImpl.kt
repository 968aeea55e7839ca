package cn.selnotia.app.android.answer

import android.os.Bundle
import androidx.fragment.app.Fragment
import app.answer.shenlun.AnswerShenLunFragment
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * Choice styles (1 单选, 2 多选, 3 判断, 4 不定项) get the choice page with their options; a
 * question without options (an essay) gets the shenlun page: its materials over the question.
 */
class QuestionFragmentFactoryImpl : QuestionFragmentFactory {

    override fun create(question: SimpleQuestionData, answerType: Int): Fragment {
        if (question.options.isNullOrEmpty()) {
            // An essay question: its materials over the question, as on a shenlun paper.
            return AnswerShenLunFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("material", ArrayList(question.materials.orEmpty()))
                    putSerializable("question", arrayListOf(question))
                }
            }
        }
        val fragment: Fragment = ChoiceQuestionFragment()
        fragment.arguments = Bundle().apply {
            putSerializable("question", question)
        }
        return fragment
    }

}
