/*
 * Shows a one-page list of paper labels for a subject label, fetched through a PaperDataProvider
 * that receives the fragment's whole arguments bundle. newInstance writes that bundle, and
 * parseArguments copies two of its keys into fields. Those fields then drive the statistics name
 * and the click routing. A label with child nodes opens a group list, and any other label opens
 * the paper list for that label.
 */
package app.ranking

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.AppUtils
import app.common.StatisticUtils
import arch.BaseRecyclerFragment
import binder.PaperLabelItemViewBinder
import cn.selnotia.app.android.arch.model.CommonPageData
import cn.selnotia.app.android.exercise.PaperGroupListActivity
import cn.selnotia.app.android.exercise.PaperListActivity
import cn.selnotia.app.android.exercise.provider.PaperDataProvider
import cn.selnotia.app.android.model.entity.exercise.PaperLabelData
import me.drakeet.multitype.MultiTypeAdapter
import request.PageLoader
import locator.ServiceLocator

class PaperLabelListFragment : BaseRecyclerFragment<PaperLabelData>() {

    /**
     * Stays 0 when arguments are null or lack the key, since Bundle.getLong returns 0 for a
     * missing key; simulateExam likewise falls back to false.
     */
    private var labelId: Long = 0

    private var simulateExam: Boolean = false
    override fun createDataSource(): PageLoader<PaperLabelData> {
        return object : PageLoader<PaperLabelData> {
            override fun load(cursor: String?): CommonPageData<PaperLabelData> {
                // The full arguments bundle, related_id included, goes to the provider lookup, so
                // that key reaches the data source even though parseArguments never reads it.
                return ServiceLocator.getProvider(PaperDataProvider::class.java, arguments).getPaperLabelList(
                    cursor
                )
            }
        }
    }

    override fun parseArguments(arguments: Bundle?) {
        arguments?.let {
            labelId = it.getLong("label_id")
            simulateExam = it.getBoolean("simulate_exam")
        }
    }

    override fun getStatName(): String {
        // For a label named Math with simulateExam false, this yields Math, a dash, the
        // practice-mode marker, then the all-papers tab suffix.
        return AppUtils.getLabelName(labelId) + "-" +
                (if (simulateExam) "真题模考" else "真题演练") +
                        "-全部试卷tab"
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        adapter.register(PaperLabelData::class.java, PaperLabelItemViewBinder(object : PaperLabelItemViewBinder.OnItemClickListener {
            override fun onItemClick(view: View, item: PaperLabelData) {
                // Only the leaf branch records the click statistic. The two start calls take
                // simulateExam and labelName in opposite order.
                if (item.isHasNode) {
                    PaperGroupListActivity.start(view.context, labelId, item.labelId, simulateExam, item.labelName)
                } else {
                    StatisticUtils.onStatEvent(
                        this@PaperLabelListFragment,
                        "点击考试类型"
                    )
                    PaperListActivity.start(
                        view.context, labelId, item.labelId,
                        item.labelName, simulateExam
                    )
                }
            }
        }))
        // Load-more is switched off on the refresh layout, so paging beyond what a refresh loads
        // is not triggered from there.
        getRefreshLayout(recyclerView.context).setEnableLoadMore(false)
    }

    companion object {
        fun newInstance(labelId: Long, simulateExam: Boolean): PaperLabelListFragment {
            return newInstance(labelId, 0L, simulateExam)
        }

        // relatedId is the paper type whose sub-types are listed; 0 lists the label's top level.
        fun newInstance(labelId: Long, relatedId: Long, simulateExam: Boolean): PaperLabelListFragment {
            return PaperLabelListFragment().apply {
                arguments = Bundle().apply {
                    putLong("label_id", labelId)
                    putLong("related_id", relatedId)
                    putBoolean("simulate_exam", simulateExam)
                }
            }
        }
    }
}
