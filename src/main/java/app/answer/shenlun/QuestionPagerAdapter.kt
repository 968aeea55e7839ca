package app.answer.shenlun

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData

/**
 * The question pages of a shenlun paper, titled 问题1, 问题2, ...; only the page in front is
 * resumed.
 */
class QuestionPagerAdapter(
    fragmentManager: FragmentManager,
    private val questions: List<SimpleQuestionData>
) : FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = questions.size

    override fun getItem(position: Int): Fragment = ShenLunQuestionFragment.newInstance(questions[position])

    override fun getPageTitle(position: Int): CharSequence = "问题${position + 1}"
}
