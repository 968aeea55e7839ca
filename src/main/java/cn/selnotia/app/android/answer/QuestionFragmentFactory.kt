package cn.selnotia.app.android.answer

import androidx.fragment.app.Fragment
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * Makes the page that shows one question on the answer screen, by the question's style and the
 * screen's answer type.
 */
interface QuestionFragmentFactory {

    fun create(question: SimpleQuestionData, answerType: Int): Fragment
}
