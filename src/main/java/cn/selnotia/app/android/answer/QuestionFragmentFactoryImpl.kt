package cn.selnotia.app.android.answer

import android.os.Bundle
import androidx.fragment.app.Fragment
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * Choice styles (1 单选, 2 多选, 3 判断, 4 不定项) get the choice page with their options; other
 * styles (essay) get the same page with 显示答案 and the reference answer.
 */
class QuestionFragmentFactoryImpl : QuestionFragmentFactory {

    override fun create(question: SimpleQuestionData, answerType: Int): Fragment {
        val fragment: Fragment = ChoiceQuestionFragment()
        fragment.arguments = Bundle().apply {
            putSerializable("question", question)
        }
        return fragment
    }

}
