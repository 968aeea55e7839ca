/*
 * Edits one question's text in a fragment whose state lives in the activity-scoped
 * AnswerViewModel. The question's code comes from the arguments that newInstance sets. The text is
 * loaded once and written back only by 完成. Closing pops the parent's back stack, and the dismiss
 * listener is told from onDestroy.
 */
package app.answer.input

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import cn.selnotia.app.android.answer.viewmodel.AnswerViewModel
import cn.selnotia.app.android.arch.ArchApp
import cn.selnotia.app.android.databinding.SelnotiaAnswerInputDialogBinding

/**
 * The full-page answer input of an essay question, laid over the answer screen: it opens with
 * the question's current input, 完成 keeps the text as the question's input in the answer view
 * model, 取消 leaves it as it was. The dismiss listener is told when the page goes away.
 */
class AnswerInputDialog : Fragment() {

    /**
     * This is held only between onCreateView and onDestroyView and is null outside that span.
     */
    private var binding: SelnotiaAnswerInputDialogBinding? = null
    /**
     * Only newInstance sets this field, so it is lost when the system recreates the fragment.
     */
    private var dismissListener: DialogInterface.OnDismissListener? = null

    private val code: String
        get() = arguments?.getString(ARG_CODE) ?: ""

    /**
     * The view model is scoped to the activity, so the fragments of that activity share it.
     */
    private fun answerViewModel(): AnswerViewModel =
        ViewModelProvider(requireActivity(), ArchApp.getFactory()).get(AnswerViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val created = SelnotiaAnswerInputDialogBinding.inflate(inflater, container, false)
        binding = created
        return created.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewBinding = binding ?: return
        viewBinding.input.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

            override fun afterTextChanged(s: Editable?) {
                // The counter shows the length in characters; for example, twelve characters show
                // as 12字.
                viewBinding.count.text = "${s?.length ?: 0}字"
            }
        })
        // The text is loaded only on first creation; after recreation the EditText restores its
        // own text.
        if (savedInstanceState == null) {
            viewBinding.input.setText(answerViewModel().getAnswerOf(code) ?: "")
        }
        viewBinding.cancel.setOnClickListener { close() }
        viewBinding.done.setOnClickListener {
            val text = viewBinding.input.text.toString()
            // Blank text, such as only spaces, is saved as null.
            answerViewModel().saveInput(code, if (text.isBlank()) null else text)
            close()
        }
    }

    private fun close() {
        // Popping the back stack after state is saved would throw, so a tap at that point does
        // nothing.
        if (isAdded && !parentFragmentManager.isStateSaved) {
            parentFragmentManager.popBackStack()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onDestroy() {
        super.onDestroy()
        // The listener is told on destroy rather than on view destroy, and gets null because no
        // dialog exists.
        dismissListener?.onDismiss(null)
    }

    companion object {
        private const val ARG_CODE = "code"

        /**
         * [code] names the question whose input is edited.
         */
        fun newInstance(code: String?, dismissListener: DialogInterface.OnDismissListener): Fragment {
            return AnswerInputDialog().apply {
                arguments = Bundle().apply { putString(ARG_CODE, code) }
                this.dismissListener = dismissListener
            }
        }
    }
}
