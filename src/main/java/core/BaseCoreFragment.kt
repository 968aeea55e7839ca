package core

import androidx.fragment.app.Fragment
import stat.ExamHost

/**
 * Root of the app's fragments: a fragment that names its page for statistics.
 */
abstract class BaseCoreFragment : Fragment(), ExamHost {
    override fun getStatName(): String = javaClass.simpleName
}
