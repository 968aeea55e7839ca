/*
 * The pager page for one question code. It reads the code from its arguments, asks the
 * activity-scoped AnswerViewModel for that question, and waits behind a loading view. Once
 * questionOf returns a question, a child page made by the QuestionFragmentFactory from the
 * ServiceLocator replaces the container, and this happens only once. Every questionsLoaded change
 * retries the lookup.
 */
package app.answer.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.QuestionFragmentFactory
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.arch.ArchApp
import locator.ServiceLocator

/**
 * The pager's page for one question code: waits for the question to load through the screen's
 * view model, then shows the page [QuestionFragmentFactory] makes for it.
 */
class QuestionFragment : Fragment() {

    /**
     * Set in onCreate from the arguments; it falls back to an empty string when the argument is
     * missing.
     */
    private lateinit var code: String

    /**
     * Looked up on each access; the provider returns the activity's existing instance each time.
     */
    private val answerViewModel: AnswerViewModel
        get() = ViewModelProvider(requireActivity(), ArchApp.getFactory()).get(AnswerViewModel::class.java)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        code = arguments?.getString(ARG_CODE) ?: ""
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.selnotia__question_host_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observer is tied to the view's lifecycle, so it stops when the page's view is
        // destroyed.
        answerViewModel.questionsLoaded().observe(viewLifecycleOwner, Observer { showQuestion() })
        answerViewModel.requestQuestion(code)
        // An immediate try covers a question that was already loaded before this page appeared.
        showQuestion()
    }

    private fun showQuestion() {
        // With no view, the call came when the page had no view, so there is nothing to fill.
        val view = view ?: return
        // Not loaded yet: the loading indicator stays, and the observer retries later.
        val question = answerViewModel.questionOf(code) ?: return
        view.findViewById<View>(R.id.question_loading).visibility = View.GONE
        // Only the first successful lookup adds the page; later load notices and a child restored
        // after recreation are left alone.
        if (childFragmentManager.findFragmentById(R.id.question_container) == null) {
            val page = ServiceLocator.get(QuestionFragmentFactory::class.java)
                .create(question, answerViewModel.answerType)
            // commitNow makes the child present at once, so the check above sees it on the next
            // call; allowing state loss avoids an exception after state is saved.
            childFragmentManager.beginTransaction()
                .replace(R.id.question_container, page)
                .commitNowAllowingStateLoss()
        }
    }

    companion object {
        private const val ARG_CODE = "code"

        /**
         * The code goes into the arguments so it survives the fragment being recreated.
         */
        fun newInstance(code: String): Fragment {
            val fragment = QuestionFragment()
            fragment.arguments = Bundle().apply { putString(ARG_CODE, code) }
            return fragment
        }
    }
}
