/*
 * Shows one set of questions in a pager, with an optional material pager in a draggable split
 * above it. onCreate reads both lists from the arguments, and onViewCreated reads them to build
 * the layout. The collapse height and the selected question are kept in the answer view model, so
 * the pager and the model stay in step in both directions. Bus events for sharing and for opening
 * an answer record act on the question and the material that are on screen.
 */
package app.answer.shenlun

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.Observer
import androidx.viewpager.widget.ViewPager
import app.answer.ui.AnswerPageHelper
import app.answer.ui.BaseAnswerFragment
import app.answer.ui.QuestionBoundaryCallback
import app.common.OverScrollHelper
import app.common.buildMaterialPreview
import answer.theme.AnswerTheme
import cn.selnotia.app.android.R
import cn.selnotia.app.android.answer.AnswerRecordActivity
import cn.selnotia.app.android.databinding.SelnotiaShenLunFragmentBinding
import cn.selnotia.app.android.model.entity.answer.MaterialData
import cn.selnotia.app.android.model.entity.answer.SimpleQuestionData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ShenLunShareEvent
import cn.selnotia.app.android.widget.DraggableLayout
import cn.selnotia.app.android.widget.SelnotiaNavigator
import question.QuestionPayload
import util.CollectionUtils

class AnswerShenLunFragment : BaseAnswerFragment<SelnotiaShenLunFragmentBinding>() {
    /**
     * Set in onCreate from the "question" argument; it is lateinit, so every view callback relies
     * on onCreate having run first.
     */
    private lateinit var questions: List<SimpleQuestionData>
    /**
     * Null or empty means the question-only layout is used.
     */
    private var materials: List<MaterialData>? = null
    /**
     * Non-zero enables hiding the tab strips of pagers that have fewer than two pages.
     */
    private var subStyle = 0

    override fun getStatName(): String = "做题"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        materials = arguments?.getSerializable("material") as List<MaterialData>?
        questions = arguments?.getSerializable("question") as List<SimpleQuestionData>
        // An empty question list gives subStyle 0, so no tab is hidden for that reason.
        subStyle = questions.firstOrNull()?.subStyle ?: 0
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The drag layout reports a new height to the model, and the model's observer applies the
        // value back to the layout, so the model holds the height.
        if (CollectionUtils.isNotEmpty(materials)) {
            viewBinding.draggableLayout.setOnCollapseHeightChangedListener(object : DraggableLayout.OnCollapseHeightChangedListener {
                override fun onCollapseHeightChanged(height: Int) {
                    getAnswerViewModel()?.collapseHeight?.value = height
                }
            })
            getAnswerViewModel()?.collapseHeight?.observe(viewLifecycleOwner, object : Observer<Int?> {
                override fun onChanged(integer: Int?) {
                    viewBinding.draggableLayout.setCollapseHeight(integer!!, true)
                }
            })
            viewBinding.pagerMaterial.setAdapter(MaterialPagerAdapter(childFragmentManager, materials, subStyle))
        } else {
            // With no materials, the tab strips, the material pager and the thumb are hidden, and
            // the collapse area is given height -1, which is MATCH_PARENT, so the questions fill
            // the screen.
            viewBinding.tabQuestion.visibility = View.GONE
            viewBinding.pagerMaterial.visibility = View.GONE
            viewBinding.tabMaterial.visibility = View.GONE
            viewBinding.selnotiaDraggableThumbLayout.selnotiaDraggableThumbLayout.visibility = View.GONE
            viewBinding.selnotiaDraggableCollapseLayout.layoutParams.height = -1
        }

        // 换肤
        AnswerTheme.currentTheme.observe(getViewLifecycleOwner(), object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                viewBinding.draggableLayout.findViewById<ImageView>(R.id.drag_thumb).setImageResource(AnswerTheme.icDragThumb)
                viewBinding.draggableLayout.findViewById<View>(R.id.drag_line).setBackgroundColor(AnswerTheme.bgDragLine)
            }
        })
        val context = view.getContext()
        // The navigators are bound to their pagers only in the theme observer below, so the tabs
        // are rebuilt whenever the theme changes.
        val navigator = SelnotiaNavigator(context)
        navigator.setAdjustMode(false)
        viewBinding.pagerQuestion.setAdapter(QuestionPagerAdapter(childFragmentManager, questions))
        val questionNavigator = SelnotiaNavigator(context)
        questionNavigator.setAdjustMode(false)
        // Example: with subStyle 1 and one question, the question tab is hidden; with subStyle 0
        // it stays.
        if (subStyle != 0) {
            if (questions.size < 2) {
                viewBinding.tabQuestion.visibility = View.GONE
            }
        }
        if (subStyle != 0) {
            // A null list counts as size 0, so the material tab is hidden and the pager loses its
            // tab padding.
            if ((if (materials == null) 0 else materials!!.size) < 2) {
                viewBinding.tabMaterial.visibility = View.GONE
                viewBinding.pagerMaterial.setPadding(0, 0, 0, 0)
            }
        }

        // 换肤
        AnswerTheme.currentTheme.observe(getViewLifecycleOwner(), object : Observer<Int?> {
            override fun onChanged(integer: Int?) {
                navigator.bindViewPager(viewBinding.tabMaterial, viewBinding.pagerMaterial, true)
                questionNavigator.bindViewPager(viewBinding.tabQuestion, viewBinding.pagerQuestion, true)
            }
        })
        // Selection is only synced when there is more than one page to switch between.
        if (questions.size > 1) {
            getAnswerViewModel()?.selectedQuestionId?.observe(viewLifecycleOwner, object : Observer<String?> {
                override fun onChanged(selectedId: String?) {
                    val model = getAnswerViewModel()
                    if (model != null) {
                        val ids: ArrayList<String>? = model.questionIds.getValue()
                        // Example: with ids [a, b, c] and "b" selected, the index is 1. The pager
                        // moves only if it is not already on page 1, so the page listener's
                        // write-back does not trigger a second move.
                        val index = if (ids != null) ids.indexOf(selectedId) else -1
                        if (index >= 0 && index != viewBinding.pagerQuestion.getCurrentItem()) {
                            viewBinding.pagerQuestion.setCurrentItem(index, true)
                        }
                    }
                }
            })
            val pageListener: ViewPager.OnPageChangeListener = object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    val model = getAnswerViewModel()
                    if (model != null) {
                        val ids: ArrayList<String>? = model.questionIds.getValue()
                        // Both the id and the question at the page are pushed, and each becomes
                        // null if the position is past its list.
                        model.selectQuestionId(if (ids == null) null else ids.getOrNull(position))
                        model.selectQuestion(questions.getOrNull(position))
                    }
                }
            }
            viewBinding.pagerQuestion.addOnPageChangeListener(pageListener)
        }
        // Overscroll past the last page is handled only in these three modes. Mode 2 goes to
        // AnswerPageHelper, which needs a live activity; the other two keep the base callback's
        // behaviour.
        if (getAnswerViewModel()?.answerMode == 2 ||
            getAnswerViewModel()?.answerMode == 5 ||
            getAnswerViewModel()?.answerMode == 14
        ) {
            val helper = OverScrollHelper()
            helper.attachOverScrollListener(viewBinding.pagerQuestion, object : QuestionBoundaryCallback() {
                override fun onScrolledPastEnd() {
                    val model = getAnswerViewModel()
                    if (model != null) {
                        if (model.answerMode == 2) {
                            val activity = getActivity()
                            if (activity != null) {
                                AnswerPageHelper.Companion.handleOverScrollEnd(model, activity)
                            }
                        } else {
                            super.onScrolledPastEnd()
                        }
                    }
                }
            })
        }
        LiveBus.getLiveData(ShenLunShareEvent::class.java)
            .observeNotSticky(viewLifecycleOwner, object : Observer<ShenLunShareEvent> {
                override fun onChanged(event: ShenLunShareEvent) {
                    // Only a resumed fragment builds a preview, so instances that are not in front
                    // ignore the event.
                    if (lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
                        // The preview uses the material and the question on the current pages; the
                        // material is null when there are none.
                        buildMaterialPreview(
                            viewBinding.root.context,
                            if (materials == null) null else materials!!
                                .getOrNull(viewBinding.pagerMaterial.getCurrentItem()),
                            questions.getOrNull(viewBinding.pagerQuestion.getCurrentItem())
                        )
                    }
                }
            })
        LiveBus.getLiveData(QuestionPayload::class.java)
            .observeNotSticky(viewLifecycleOwner, object : Observer<QuestionPayload?> {
                override fun onChanged(payload: QuestionPayload?) {
                    val context = getContext()
                    if (context != null) {
                        // A record opens only when the payload is for the question currently
                        // shown, together with the current material if there is one.
                        if (questions.getOrNull(viewBinding.pagerQuestion.getCurrentItem())?.code.equals(payload!!.question.code)) {
                            AnswerRecordActivity.Companion.start(
                                context, payload.question, payload.logId,
                                if (materials == null) null else materials!!
                                    .getOrNull(viewBinding.pagerMaterial.getCurrentItem())
                            )
                        }
                    }
                }
            })
    }

    /**
     * No resources to release.
     */
    override fun onReleaseResources() {}
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
