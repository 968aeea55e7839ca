/*
 * Lists exam papers for a label and routes each click either straight into an exam screen or
 * through a prerogative check first. newInstance stores label, related id and mode in the
 * arguments bundle. parseArguments copies them into fields, while the data source hands the bundle
 * itself to the provider. Mode and related id choose the statistics name and which activity opens.
 * A submitted-exam event on LiveBus triggers loadData again.
 */
package app.ranking

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.StatisticUtils
import arch.BaseRecyclerFragment
import binder.PaperItemViewBinder
import cn.selnotia.app.android.answer.AnswerActivity
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.SimulateExamActivity
import cn.selnotia.app.android.exercise.provider.PaperDataProvider
import cn.selnotia.app.android.model.entity.exercise.ExamPaperData
import cn.selnotia.app.android.model.entity.study.PrerogativeEntity
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent
import me.drakeet.multitype.MultiTypeAdapter
import request.PageLoader
import prerogative.PrerogativeCancelListener
import prerogative.PrerogativeErrorListener
import prerogative.PrerogativeListener
import prerogative.PrerogativeLoader
import locator.ServiceLocator

class PaperListFragment : BaseRecyclerFragment<ExamPaperData>() {

    private var labelId: Long = 0
    /**
     * Stays 0 when absent, which selects the recommended-tab branch in getStatName.
     */
    private var relatedId: Long = 0
    private var simulateExam: Boolean = false
    override fun createDataSource(): PageLoader<ExamPaperData> {
        return object : PageLoader<ExamPaperData> {
            override fun load(cursor: String?): CommonPageData<ExamPaperData> {
                // As in the label list, the whole arguments bundle goes to the provider lookup.
                return ServiceLocator.getProvider(PaperDataProvider::class.java, arguments).getPaperList(
                    cursor
                )
            }
        }
    }

    override fun parseArguments(arguments: Bundle?) {
        arguments?.let {
            labelId = it.getLong("label_id")
            relatedId = it.getLong("related_id")
            simulateExam = it.getBoolean("simulate_exam")
        }
    }

    override fun getStatName(): String {
        // A relatedId of 3 gives the exam-type form: the label name, the type marker, then the
        // mode. A relatedId of 0, the default from the two-argument newInstance, gives the
        // recommended-papers tab form.
        return if (relatedId > 0) {
            AppUtils.getLabelName(labelId) + "-考试类型-" + if (simulateExam) "真题模考" else "真题演练"
        } else {
            AppUtils.getLabelName(labelId) + "-" + (if (simulateExam) "真题模考" else "真题演练") + "-推荐试卷tab"
        }
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        adapter.register(
            ExamPaperData::class.java, PaperItemViewBinder(
                simulateExam,
                object : PaperItemViewBinder.OnItemClickListener {
                    override fun onItemClick(view: View, item: ExamPaperData) {
                        // The statistic is recorded on every click, before the sale check.
                        StatisticUtils.onStatEvent(
                            this@PaperListFragment,
                            "点击试卷"
                        )
                        val paper = item.paper
                        // Papers on sale go through PrerogativeLoader first. Only its success
                        // callback opens the paper, carrying the granted entity, while cancel and
                        // error both open the same H5 detail page.
                        if (paper.isSupportSale) {
                            PrerogativeLoader.load(
                                view.context,
                                6,
                                200L,
                                object : PrerogativeListener {
                                    override fun onPrerogative(entity: PrerogativeEntity) {
                                        openPaper(view, item, entity)
                                    }
                                },
                                object : PrerogativeCancelListener {
                                    override fun onCancel(productType: Int, labelId: Long) {
                                        // The fragment's labelId needs the this@PaperListFragment
                                        // qualifier because the callback's own labelId parameter
                                        // shadows it.
                                        AppUtils.openCustomH5("https://share.example/activity/choiceness-exam-detail/?labelId=${this@PaperListFragment.labelId}&paperId=" + item.paperId + "&isExam=" + simulateExam)
                                    }
                                },
                                object : PrerogativeErrorListener {
                                    override fun onError(
                                        productType: Int,
                                        labelId: Long,
                                        entity: PrerogativeEntity
                                    ) {
                                        AppUtils.openCustomH5("https://share.example/activity/choiceness-exam-detail/?labelId=${this@PaperListFragment.labelId}&paperId=" + item.paperId + "&isExam=" + simulateExam)
                                    }
                                })
                        } else {
                            // Papers not on sale open directly, with a null entity.
                            openPaper(view, item)
                        }
                    }
                })
        )
        getRefreshLayout(recyclerView.context).setEnableLoadMore(false)

        //订阅提交的信息
        val exampleSubmitChangedEventLiveBus =
            LiveBus.getLiveData(ExamSubmitChangedEvent::class.java)
        // Observed with viewLifecycleOwner, so delivery follows the view's lifetime rather than
        // the fragment's.
        exampleSubmitChangedEventLiveBus.observeNotSticky(
            viewLifecycleOwner
        ) {
            //刷新列表
            loadData()
        }
    }

    /**
     * Mock-exam mode opens SimulateExamActivity and drops the entity, while practice mode forwards
     * it to AnswerActivity. Both use the item's labelId, not the fragment's.
     */
    private fun openPaper(view: View, item: ExamPaperData, entity: PrerogativeEntity? = null) {
        if (simulateExam) {
            SimulateExamActivity.start(view.context, item.labelId, item.paperId)
        } else {
            AnswerActivity.start(
                view.context,
                item.labelId,
                9,
                item.paperId,
                prerogativeEntity = entity
            )
        }
    }

    companion object {
        fun newInstance(labelId: Long, relatedId: Long, simulateExam: Boolean): PaperListFragment {
            return PaperListFragment().apply {
                this.arguments = Bundle().apply {
                    putLong("label_id", labelId)
                    putLong("related_id", relatedId)
                    putBoolean("simulate_exam", simulateExam)
                }
            }
        }

        /**
         * The two-argument form passes relatedId 0, which getStatName treats as the recommended
         * tab.
         */
        fun newInstance(labelId: Long, simulateExam: Boolean): PaperListFragment {
            return newInstance(labelId, 0L, simulateExam)
        }
    }
}
