/*
 * Shows the user's exam results for one label in a paged recycler list. newInstance stores the
 * label id in the arguments, and parseArguments reads it back. createDataSource builds a
 * PageLoader that asks the transcript API for each page by cursor. registerItemViews binds rows to
 * ScoreItemViewBinder, whose click opens the result page by the exam's uuid, and reloads the list
 * when an exam submit event arrives while the view is alive.
 */
package app.ranking

import android.os.Bundle
import androidx.recyclerview.widget.RecyclerView
import app.api.ExamTranscriptApi
import arch.BaseRecyclerFragment
import binder.ScoreItemViewBinder
import cn.selnotia.app.android.answerresult.ExamResultActivity
import cn.selnotia.app.android.model.entity.exercise.SimpleExamResultData
import cn.selnotia.app.android.utils.eventbus.LiveBus
import cn.selnotia.app.android.utils.eventbus.event.ExamSubmitChangedEvent
import me.drakeet.multitype.MultiTypeAdapter
import request.PageLoader

/**
 * 成绩单: the user's exam results of one label, newest first, paged from the transcript API. A row
 * opens that exam's result page; a handed-in exam reloads the list.
 */
class ScoreFragment : BaseRecyclerFragment<SimpleExamResultData>() {
    private var labelId = 0L

    override fun parseArguments(arguments: Bundle?) {
        // A missing bundle gives 0, and Bundle.getLong also returns 0 when the key is absent.
        labelId = arguments?.getLong("label_id") ?: 0L
    }

    override fun createDataSource(): PageLoader<SimpleExamResultData> {
        // Copied into a local so the loader lambda keeps the value from creation time instead of
        // reading the field later.
        val labelId = labelId
        // The second argument is 0 on every page; only the cursor changes between requests.
        return PageLoader { cursor -> ExamTranscriptApi().getExamTranscript(labelId, 0, cursor) }
    }

    override fun registerItemViews(recyclerView: RecyclerView, adapter: MultiTypeAdapter) {
        adapter.register(SimpleExamResultData::class.java, ScoreItemViewBinder(object : ScoreItemViewBinder.OnItemClickListener {
            override fun onItemClick(item: SimpleExamResultData) {
                ExamResultActivity.startByUuid(recyclerView.context, labelId, item.uuid)
            }
        }))
        // Tied to the view's lifecycle owner, so the observer lives as long as the view. Each
        // event calls loadData to fetch the list again.
        LiveBus.getLiveData(ExamSubmitChangedEvent::class.java).observeNotSticky(viewLifecycleOwner) {
            loadData()
        }
    }

    override fun getStatName(): String = "成绩单"

    companion object {
        fun newInstance(labelId: Long): ScoreFragment {
            return ScoreFragment().apply {
                arguments = Bundle().apply { putLong("label_id", labelId) }
            }
        }
    }
}
